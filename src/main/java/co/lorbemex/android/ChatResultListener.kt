/*
 * Ends the chat fragment's cobrowse session when the confirmation dialog returns a positive
 * result; any other result does nothing.
 */
package co.lorbemex.android

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import co.lorbemex.android.app.chat.ChatFragment

class ChatResultListener(val fragmentManager: FragmentManager, val key: String, val fragment: ChatFragment): FragmentResultListener {
    override fun onFragmentResult(resultKey: String, bundle: Bundle) {
        // Clears the listener under key first, so later results for that key are not delivered.
        fragmentManager.clearFragmentResultListener(key)
        when (BasicAlertDialogFragment.getResult(bundle)) {
            BasicAlertDialogFragment.Result.POSITIVE ->
                fragment.chatService?.endCobrowseSession()
            else ->
                Unit
        }
    }
}
