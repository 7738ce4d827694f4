/*
 * Handles the result of finishing a chat. On success it passes the returned chat to the owner and
 * signals completion only for the Canceled, Failed or Finished statuses. On failure it logs a
 * warning and signals completion anyway.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.Chat

class ChatFinishCallback(private val owner: ChatRefresher,

                         private val chatId: Int) : TaskCallback<Chat> {

    override fun onTaskSuccess(finishedChat: Chat) {
        owner.updateChat(finishedChat)
        if (finishedChat.status === AssignmentStatus.Canceled ||
                finishedChat.status === AssignmentStatus.Failed ||
                finishedChat.status === AssignmentStatus.Finished) {
            owner.onChatFinished()
        }
    }

    override fun onTaskFailure() {
        Logger.warning("Failed to finish the chat %d", chatId)
        owner.onChatFinished()
    }
}
