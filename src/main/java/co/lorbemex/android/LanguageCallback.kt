/*
 * Receives the chosen language, caches it on the owner and passes it to the converter; on error it
 * caches and passes the English language code instead.
 */
package co.lorbemex.android

import java.util.Locale

internal class LanguageCallback(
    private val owner: CallManager,
    private val callback: Converter<String?, Void?>
) :
    UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult> {
    override fun onSuccess(feedbackResult: FeedbackUseCase.FeedbackResult) {
        val language = feedbackResult.feedback
        owner.cachedLanguage = language
        callback.convert(language)
    }

    override fun onError() {
        owner.cachedLanguage = Locale.ENGLISH.language
        callback.convert(owner.cachedLanguage)
    }
}
