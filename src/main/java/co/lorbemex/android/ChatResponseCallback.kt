/*
 * Forwards a chat-creation response to ChatStartCallback. Only a 200 status with a body counts as
 * success. Other status codes pass their code and error message, and a transport failure reports
 * status 0 with a null message.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

internal class ChatResponseCallback(
    private val presenter: ChatStarter,
    private val callback: ChatStarter.ChatStartCallback
) : ApiCallback<Chat> {

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Chat>) {
        val chat = response.body
        val statusCode = response.statusCode
        if (statusCode == 200 && chat != null) {
            // Cache chat to localRepository
            presenter.localRepository.setChat(chat)

            // The chat is cached before this callback runs, so code called from onChatCreated can
            // already read it from the repository.
            callback.onChatCreated(chat)
        } else {
            callback.onChatError(statusCode, response.errorMessage)
        }
    }

    override fun onFailure(httpRequest: HttpRequest, t: Throwable) {
        callback.onChatError(0, null)
    }
}
