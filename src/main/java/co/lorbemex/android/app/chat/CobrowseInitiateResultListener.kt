/*
 * Handles the answer to the cobrowse request dialog from ChatFragment.showCobrowseRequestDialog,
 * registered under a one-time request key that is cleared on the first result.
 */
package co.lorbemex.android.app.chat

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener

import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.Logger

class CobrowseInitiateResultListener (
    val fragmentManager: FragmentManager,
    val requestKey: String,
    val chatFragment: ChatFragment
    ) : FragmentResultListener {

    override fun onFragmentResult(resultKey: String, result: Bundle) {
        fragmentManager.clearFragmentResultListener(requestKey)
        when (ConfirmationDialogFragment.getResult(result).ordinal) {
            // The presenter is told endCobrowse(true) first, then cobrowse starts on the service's
            // current chat with "agent". With no service nothing starts, and with no chat only a
            // warning is logged.
            1 ->  {
                chatFragment.chatPresenter?.endCobrowse(true)
                chatFragment.chatService?.let {
                    val chat = it.chatRefresher?.chat
                    if (chat != null) {
                        it.startCobrowse(chat, "agent")
                    } else {
                        Logger.warning("Can't start user initiated cobrowse: current chat is not set")
                    }
                }
            }

            2 ->  {
                // A refusal only reports endCobrowse(false). The service is not called.
                chatFragment.chatPresenter?.endCobrowse(false)
            }
        }
    }

}
