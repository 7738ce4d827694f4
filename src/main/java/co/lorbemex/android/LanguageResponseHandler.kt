/*
 * Stores the fetched feedback value as the chat language and passes it to the callback; on error
 * it sets and passes the English language code "en" instead.
 */
package co.lorbemex.android

import java.util.Locale

class LanguageResponseHandler(private val settings: ChatStarter, private val callback: Converter<String?, Void?>) : UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult> {

    override fun onSuccess(feedbackResult: FeedbackUseCase.FeedbackResult) {
        settings.language = feedbackResult.feedback
        callback.convert(feedbackResult.feedback)
    }

    override fun onError() {
        settings.language = Locale.ENGLISH.language
        callback.convert(settings.language)
    }
}
