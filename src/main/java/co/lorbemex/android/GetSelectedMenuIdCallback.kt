/*
 * Resumes a chat by fetching the menu for the selected menu ID, using the session ID, and handing
 * the result to ResumedChatMenuCallback. If the ID can't be fetched, it logs, hides progress,
 * finishes the chat and clears awaitingAgent.
 */
package co.lorbemex.android

class GetSelectedMenuIdCallback(private val owner: ChatPresenter) : UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
    override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
        val menuId = response.menuId
        val request = GetMenu.RequestValues(menuId, owner.ujetContext.sessionId, true)
        owner.useCaseHandler.execute(owner.getMenu, request, ResumedChatMenuCallback(owner))
    }

    override fun onError() {
        Logger.error("Can't resume chat: can't get selected menu ID")
        owner.view.setProgressVisible(false)
        owner.finishChat(false)
        owner.awaitingAgent = false
    }
}
