package co.lorbemex.android

import co.lorbemex.android.app.call.incall.InCallFragment
import android.os.Handler
import android.os.Looper
import java.util.TimerTask

/**
 * Cancels the fragment's retry timer once the device is no longer locked
 * and lets the presenter show the pending smart action.
 */
class InCallTimerTask (private val mFragmentRef: InCallFragment) : TimerTask() {

    override fun run() {
        // The check runs on the main thread rather than on the Timer thread.
        Handler(Looper.getMainLooper()).post(Runnable {
            stopTimerIfIdle(mFragmentRef)
        })
    }

    companion object {

        private fun stopTimerIfIdle(mFragmentRef: InCallFragment) {
            if (mFragmentRef.retryTimer == null) {
                return
            }

            // While the device is locked nothing changes and the timer stays set.
            if (!mFragmentRef.isDeviceLocked()) {
                if (mFragmentRef.retryTimer != null) {
                    mFragmentRef.retryTimer!!.cancel()
                }
                // Cleared before showing the action, so later runs return at the null check.
                mFragmentRef.retryTimer = null
                mFragmentRef.presenter?.showPendingSmartAction()
            }
        }
    }
}
