package co.lorbemex.android

/**
 * The menu of a resumed chat is loaded: the chat goes back into its queue to wait for an agent.
 */
internal class ResumedChatMenuCallback(private val owner: ChatPresenter) : UseCase.UseCaseCallback<GetMenu.ResponseValue> {
    override fun onSuccess(response: GetMenu.ResponseValue) {
        owner.awaitingAgent = true
        owner.isResuming = false
        owner.chatInteractor.requeueChat()
    }

    override fun onError() {
        Logger.error("Can't resume chat: can't load menu")
        owner.isResuming = false
        owner.finishChat(false)
    }
}
