/*
 * Handles one dialog result for the chat fragment. When the result's ordinal is 1, it posts a
 * notification message with a freshly generated id through the chat service, then starts cobrowse
 * for the current chat as the end user. If no chat is set, it logs a warning instead.
 */
package co.lorbemex.android

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import co.lorbemex.android.app.chat.ChatFragment
import co.lorbemex.android.service.UjetChatService
import java.util.Date

internal class CobrowseResultListener(
    private val fragmentManager: FragmentManager,
    private val requestKey: String,
    private val chatFragment: ChatFragment
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // The listener unregisters itself under its stored key before acting, so it handles only
        // one result per registration.
        fragmentManager.clearFragmentResultListener(this.requestKey)
        val requestResult = BasicAlertDialogFragment.getResult(result)
        if (requestResult.ordinal == 1) {
            // Nothing happens when the fragment has no chat service.
            chatFragment.chatService?.let { chatService: UjetChatService ->
                chatService.sendMessage(
                    NotificationMessage(
                        chatService.messageIdGenerator.counter.incrementAndGet(),
                        Date(),
                        "cobrowseRequestedFromEndUser", null)
                )
                val chat = chatService.chatRefresher?.chat
                if (chat != null) {
                    chatService.startCobrowse(chat, "end_user")
                } else {
                    Logger.warning("Can't start user initiated cobrowse: current chat is not set")
                }
            }
        }
    }
}
