package co.lorbemex.android

class CompanyDataCallback(private val presenter: CallStartPresenter) :
    UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {

  override fun onSuccess(response: StateChangeHandler.ResultHolder) {
    presenter.callerId = response.channel.deflectionType
    presenter.hasContext = true
    presenter.requestCallData()
  }

  /**
   * On error, callerId falls back to fallbackDeviceId, and call data is still requested.
   */
  override fun onError() {
    presenter.callerId = ServiceLocator.getConfiguration().fallbackDeviceId
    presenter.hasContext = true
    presenter.requestCallData()
  }

}
