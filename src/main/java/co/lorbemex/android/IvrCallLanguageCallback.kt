/*
 * Stores the result's languageCode in the owner's ivrPhoneNumber, then calls informIvrCall once
 * that value is set.
 */
package co.lorbemex.android

internal class IvrCallLanguageCallback(private val owner: CallStartPresenter) : EndUserCallbackBase<FeedbackUseCase.FeedbackResult>() {
    override fun onSuccess(response: FeedbackUseCase.FeedbackResult) {
        owner.ivrPhoneNumber = response.languageCode
        owner.informIvrCall()
    }
}
