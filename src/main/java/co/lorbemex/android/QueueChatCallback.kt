/*
 * Handles the result of queuing a chat for a ChatRefresher. Success passes the queued chat to
 * updateChat. Failure logs the chat id and tells the listener, if set, that the chat closed.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.Chat

internal class QueueChatCallback(
        private val owner: ChatRefresher,
        private val chatId: Int
) : TaskCallback<Chat> {
    override fun onTaskFailure() {
        Logger.warning("Failed to queue the chat %d", chatId)
        owner.listener?.onChatClosed()
    }

    override fun onTaskSuccess(queuedChat: Chat) {
        owner.updateChat(queuedChat)
    }
}
