/*
 * Passes the answer from the remote-control request dialog to Cobrowse.grantRemoteControlRequest,
 * with true for result ordinal 1 and false for ordinal 2.
 * ChatFragment.showRemoteControlRequestDialog registers it under a one-time request key. It clears
 * that key before reading the result, and it sends nothing when the fragment has no presenter.
 */
package co.lorbemex.android.app.chat

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener

import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

class RemoteControlResultListener (
    val fragmentManager: FragmentManager,
    val requestKey: String,
    val chatFragment: ChatFragment
    ) : FragmentResultListener {

    override fun onFragmentResult(resultKey: String, result: Bundle) {
        fragmentManager.clearFragmentResultListener(requestKey)
        when (ConfirmationDialogFragment.getResult(result).ordinal) {
            1 ->  {
                if (chatFragment.chatPresenter == null){
                    return
                }
                Cobrowse.grantRemoteControlRequest(true)
            }

            2 ->  {
                if (chatFragment.chatPresenter == null){
                    return
                }
                Cobrowse.grantRemoteControlRequest(false)
            }
        }
    }

}
