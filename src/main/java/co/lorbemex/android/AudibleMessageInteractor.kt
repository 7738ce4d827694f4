package co.lorbemex.android

/**
 * Get a new audible message
 */
internal class AudibleMessageInteractor constructor(
        private val audibleMessageRepository: Observer2,
        private val languageChooser: LanguageManager
) : UseCase<AudibleMessageInteractor.RequestValues, AudibleMessageInteractor.ResponseValues>() {

    override fun execute(values: RequestValues) {
        if (values.forceRefresh) {
            (audibleMessageRepository as AudibleMessageRepository).forceRefresh = true
        }

        // The fetch starts only once a language is chosen, and uses that language.
        languageChooser.chooseLanguage { language ->
            val callback = object : Callback {
                override fun onSuccess(data: Any?) {
                    // Data that is null or not a CallWaitingContainer throws here instead of
                    // reaching onError.
                    val audibleMessages = data as CallWaitingContainer
                    useCaseCallback.onSuccess(ResponseValues(audibleMessages))
                }

                override fun onFailure() {
                    useCaseCallback.onError()
                }
            }
            (audibleMessageRepository as AudibleMessageRepository).dataSource
                    .fetchAudibleMessages(language, values.limit, CallbackAdapter(callback))
        }
    }

    /**
     * The limit is passed unchanged to fetchAudibleMessages.
     */
    class RequestValues (val limit: Int) : UseCase.RequestValues {
        val forceRefresh: Boolean = false
    }

    class ResponseValues (val audibleMessages: CallWaitingContainer) : UseCase.ResponseValues
}
