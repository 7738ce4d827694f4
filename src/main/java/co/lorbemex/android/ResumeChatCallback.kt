package co.lorbemex.android

internal class ResumeChatCallback(private val owner: ChatPresenter) : UseCase.UseCaseCallback<Any> {
    override fun onSuccess(response: Any) {
        // A found menu ID chains into loading that menu for the same session.
        val menuId = (response as GetSelectedMenuId.ChannelResponse).menuId
        val request = GetMenu.Request(menuId, owner.ujetContext.sessionId, true)
        owner.useCaseHandler.execute(owner.getMenu, request, MenuResponseCallback4(owner))
    }

    /**
     * Without a menu ID the chat cannot resume, so loading is hidden and the chat is finished.
     */
    override fun onError() {
        Logger.error("Can't resume chat: can't get selected menu ID")
        owner.view.hideLoading()
        owner.finishChat(false)
        owner.awaitingAgent = false
    }
}
