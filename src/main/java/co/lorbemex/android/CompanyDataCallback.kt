package co.lorbemex.android

class CompanyDataCallback(private val presenter: CallStartPresenter) :
    UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {

  override fun onSuccess(response: StateChangeHandler.ResultHolder) {
    presenter.callerId = response.channel.phoneNumber
    presenter.hasContext = true
    presenter.requestCallData()
  }

  /**
   * On error, callerId falls back to fallbackPhoneNumber, and call data is still requested.
   */
  override fun onError() {
    presenter.callerId = ServiceLocator.getConfiguration().fallbackPhoneNumber
    presenter.hasContext = true
    presenter.requestCallData()
  }

}
