package co.lorbemex.android

object SmartActionsFactory {
    /**
     * One shared instance per class, so getFactory returns the same object on every call.
     */
    val factories = hashMapOf<Class<out PersistedModel>, PersistedModel>(
        VerificationCache::class.java to VerificationCache(),
        AttachPhotosState::class.java to AttachPhotosState(),
        AttachVideosCache::class.java to AttachVideosCache(),
        TextAttachment::class.java to TextAttachment()
    )

    @Suppress("UNCHECKED_CAST")
    fun <T : PersistedModel> getFactory(
        clazz: Class<T>
    ): T = factories[clazz] as T
}
