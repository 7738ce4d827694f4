/*
 * Records the end-user load on CallCreatePresenter. On success, the user's phone number is stored
 * as the fallback. Both success and error mark the user as loaded and call
 * refreshPhoneNumberIfReady, so an error still lets the readiness check run.
 */
package co.lorbemex.android

internal class TokenResponseListener(private val presenter: CallCreatePresenter) :
    UseCase.UseCaseCallback<LoadEndUserTask.EndUserResult> {

    override fun onSuccess(result: LoadEndUserTask.EndUserResult) {
        presenter.fallbackPhoneNumber = result.user.phoneNumber
        presenter.isEndUserLoaded = true
        CallCreatePresenter.refreshPhoneNumberIfReady(presenter)
    }

    override fun onError() {
        presenter.isEndUserLoaded = true
        CallCreatePresenter.refreshPhoneNumberIfReady(presenter)
    }
}
