package co.lorbemex.android

class ChatPreviewCallback(private val presenter: ChatPresenter) :
    UseCase.UseCaseCallback<UseCase.ResponseValues> {

  override fun onSuccess(response: UseCase.ResponseValues) {
    // A missing chat settings object or preview flag turns previews off.
    presenter.isMessagePreviewEnabled = (response as StateChangeHandler.ResultHolder).channel.chatSettings?.messagePreview ?: false
    Logger.debug("Chat preview enabled ${presenter.isMessagePreviewEnabled}")
  }

  /**
   * On error isMessagePreviewEnabled keeps its previous value.
   */
  override fun onError() {
    Logger.warning("Couldn't get cached company data")
  }

}
