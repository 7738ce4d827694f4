package co.lorbemex.android.app.call.incall

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener

import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

/**
 * FragmentResultListener implementation for cobrowse session activation request dialog.
 *
 * @param fragmentManager An instance of child fragment manager for [InCallFragment].
 * @param resultListenerKey A unique key for listening to fragment results.
 * @param fragment An instance of [InCallFragment].
 */
internal class CobrowseActivationResultListener(
    private val fragmentManager: FragmentManager,
    private val resultListenerKey: String,
    private val fragment: InCallFragment,
) : FragmentResultListener {

    /**
     * The listener is removed first, so each dialog answer is handled once, even when the
     * presenter is gone. Without a presenter, no answer is sent to Cobrowse.
     */
    override fun onFragmentResult(requestKey: String, resultBundle: Bundle) {
        fragmentManager.clearFragmentResultListener(resultListenerKey)

        // Result ordinal 1 grants the request, ordinal 2 denies it.
        when (ConfirmationDialogFragment.getResult(resultBundle).ordinal) {
            1 -> {
                if (fragment.presenter == null) return
                Cobrowse.grantActivateSessionRequest(true)
            }

            2 -> {
                if (fragment.presenter == null) return
                Cobrowse.grantActivateSessionRequest(false)
            }

            else -> {
                // No need to act on other alert dialog button states.
            }
        }
    }
}
