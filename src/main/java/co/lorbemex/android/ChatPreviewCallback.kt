package co.lorbemex.android

class ChatPreviewCallback(private val presenter: ChatPresenter) :
    UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {

  override fun onSuccess(response: StateChangeHandler.ResultHolder) {
    // A missing chat settings object or preview flag turns verifying off.
    presenter.isVerifying = response.channel.chatSettings?.messagePreview ?: false
    Logger.debug("Chat preview enabled ${presenter.isVerifying}")
  }

  /**
   * On error isVerifying keeps its previous value.
   */
  override fun onError() {
    Logger.warning("Couldn't get cached company data")
  }

}
