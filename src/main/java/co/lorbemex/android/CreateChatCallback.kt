/*
 * Receives the result of starting a chat and reports it to a ChatRefresher. Every outcome resets
 * the refresher's pollCount and notifies its listener. On success it also stores the chat,
 * schedules a refresh and requests virtual agent settings for the chat's session with the same
 * requestId.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/**
 * To call back from the ChatStarter to ChatRefresher
 */
class CreateChatCallback(val owner: ChatRefresher,
                         val requestId: Int) : ChatStarter.ChatStartCallback {
    override fun onChatCreated(chat: Chat?) {
        // A null chat returns before anything on the owner changes, including pollCount.
        chat ?: return
        owner.run {
            pollCount = 0
            this.chat = chat
            listener?.onChatRefreshed(chat)
            scheduleRefresh()
        }

        val id = chat.sessionId
        owner.apiManager.getVirtualAgentSettings(requestId, id, "chat",
                VirtualAgentSettingsCallback(requestId, id, owner))
    }

    override fun onChatError(errorCode: Int, errorMessage: String?) {
        owner.run {
            pollCount = 0
            // A null error message is sent on as an empty string.
            listener?.onChatNotification("Failed to create a chat", errorCode, errorMessage.orEmpty())
        }
    }

    fun onChatCreateCancelled() {
        owner.run {
            pollCount = 0
            listener?.onChatRequested()
        }
    }
}
