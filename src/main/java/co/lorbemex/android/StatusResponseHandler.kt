/*
 * Records the fetched phone number and marks the company loaded. An error also marks it loaded, so
 * refreshPhoneNumberIfReady runs after either outcome.
 */
package co.lorbemex.android

class StatusResponseHandler(private val presenter: CallCreatePresenter) : UseCase.UseCaseCallback<PhoneNumberUseCase.PhoneNumberResult> {

    override fun onSuccess(phoneNumber: PhoneNumberUseCase.PhoneNumberResult) {
        presenter.savedPhoneNumber = phoneNumber.phoneNumber
        presenter.isCompanyLoaded = true
        CallCreatePresenter.refreshPhoneNumberIfReady(presenter)
    }

    override fun onError() {
        presenter.isCompanyLoaded = true
        CallCreatePresenter.refreshPhoneNumberIfReady(presenter)
    }
}
