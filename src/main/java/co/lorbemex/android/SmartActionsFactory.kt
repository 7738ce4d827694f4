package co.lorbemex.android

object SmartActionsFactory {
    /**
     * One shared instance per class, so getInstance returns the same object on every call.
     */
    val factories = hashMapOf<Class<out PersistedModel>, PersistedModel>(
        VerificationSmartAction::class.java to VerificationSmartAction(),
        PhotoSmartAction::class.java to PhotoSmartAction(),
        VideoSmartAction::class.java to VideoSmartAction(),
        TextSmartAction::class.java to TextSmartAction()
    )

    @Suppress("UNCHECKED_CAST")
    fun <T : PersistedModel> getInstance(
        clazz: Class<T>
    ): T = factories[clazz] as T
}
