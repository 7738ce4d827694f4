package co.lorbemex.android

/**
 * Smart actions (verification, photos, videos, text) that an agent asks for during a session.
 */
class SmartActionHandler(
    val appPreferences: AppPreferences,
    val useCaseHandler: UseCaseExecutor,
    val smartActionStatusUseCase: SmartActionStatusUseCase,
    val transportManager: TransportManager,
    val feedbackUseCase: FeedbackUseCase,
    val chatSession: StateChangeHandler
) {
    companion object {
        @JvmField
        var instance: SmartActionHandler? = null
    }
}
