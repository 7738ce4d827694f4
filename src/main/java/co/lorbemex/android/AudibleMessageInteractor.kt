/*
 * Fetches a page of audible messages in the current language and hands the result to the use case
 * callback. execute first loads the language asynchronously, then asks the repository's data
 * source for up to limit messages. Success wraps the container in ResponseValues, and failure goes
 * straight to onError. The repository must be an AudibleObserver, or the casts throw
 * ClassCastException.
 */
package co.lorbemex.android

/**
 * Get a new audible message
 */
internal class AudibleMessageInteractor constructor(
        private val audibleMessageRepository: AudibleMessageStore,
        private val languageChooser: LanguageManager
) : UseCase<AudibleMessageInteractor.RequestValues, AudibleMessageInteractor.ResponseValues>() {

    override fun execute(values: RequestValues) {
        if (values.forceRefresh) {
            (audibleMessageRepository as AudibleObserver).forceRefresh = true
        }

        // The paged request is made only inside this callback because it needs the loaded language
        // as its first argument.
        languageChooser.loadLanguage { language ->
            val callback = object : Callback<CallWaitingContainer> {
                override fun onSuccess(result: CallWaitingContainer) {
                    // The container is passed on unchanged, only wrapped.
                    useCaseCallback.onSuccess(ResponseValues(result))
                }

                override fun onError() {
                    useCaseCallback.onError()
                }
            }
            (audibleMessageRepository as AudibleObserver).dataSource
                    .loadAudibleMessagesPaged(language, values.limit, callback)
        }
    }

    /**
     * The limit is passed unchanged to loadAudibleMessagesPaged.
     */
    class RequestValues (val limit: Int) : UseCase.RequestValues {
        val forceRefresh: Boolean = false
    }

    class ResponseValues (val audibleMessages: CallWaitingContainer) : UseCase.ResponseValues
}
