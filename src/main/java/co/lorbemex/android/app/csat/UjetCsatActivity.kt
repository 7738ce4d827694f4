/*
 * Hosts the CSAT rating dialog in its own task and afterwards hands control back to UjetActivity.
 * start copies the launching activity's extras under ujet_activity_extras, and onCreate reads them
 * back into pendingExtras along with the new_comm_state flag. openNext and openPrevious behave
 * identically: each finishes this task, starts a new communication if the flag was set, and
 * relaunches UjetActivity with the saved extras if there are any.
 */
package co.lorbemex.android.app.csat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.CsatNavigator
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.Logger
import co.lorbemex.android.WebViewGuard
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.csat.rating.CsatRatingDialogFragment

internal class UjetCsatActivity : BaseActivity(), CsatNavigator {
    var pendingExtras: Bundle? = null
    var newCommState = false
    override fun openNext() {
        ActivityUtils.finishAndRemoveTask(this)
        if (newCommState) {
            UjetActivity.startNewComm(this)
        }
        pendingExtras?.let {
            UjetActivity.startWithExtras(this, it)
        }
    }

    override fun openPrevious() {
        ActivityUtils.finishAndRemoveTask(this)
        if (newCommState) {
            UjetActivity.startNewComm(this)
        }
        pendingExtras?.let {
            UjetActivity.startWithExtras(this, it)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent or its extras are absent, these values default to false and null.
        newCommState = intent?.getBooleanExtra("new_comm_state", false) ?: false
        pendingExtras = intent?.extras?.getBundle("ujet_activity_extras")
        if (FragmentNavigator.hasNoSdkFragments(this)) {
            CsatRatingDialogFragment().show(supportFragmentManager, "CsatRatingDialogFragment")
        }
    }

    override fun initLayout() {
        if (WebViewGuard.isWebViewMissing(applicationContext)) {
            Logger.warning("Web view is disabled")
            WebViewGuard.showErrorAndClose(applicationContext)
        }
    }

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, UjetCsatActivity::class.java)
            // NEW_TASK allows the launch from any activity context, and REORDER_TO_FRONT brings an
            // existing instance forward instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // If the launching activity has no extras, nothing is put, and pendingExtras later
            // stays null.
            activity.intent.extras?.let {
                intent.putExtra("ujet_activity_extras", it)
            }
            activity.startActivity(intent)
        }
    }
}
