/*
 * Hosts the in-app IVR call dialog in its own activity, started through start, and warns and
 * closes when initLayout finds the web view missing.
 */
package co.lorbemex.android.app.call.inappivr.incall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.Logger
import co.lorbemex.android.WebViewGuard

/**
 * Activity hosting the in-app IVR call dialog.
 */
internal class UjetInAppIvrActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the dialog under this tag, so a new one
        // is shown only when none exists.
        val dialog =
            supportFragmentManager.findFragmentByTag("InAppIvrCallDialogFragment")
        if (dialog == null) {
            InAppIvrCallDialogFragment().show(
                supportFragmentManager,
                "InAppIvrCallDialogFragment"
            )
        }
    }

    /**
     * Warns and closes when the web view is disabled.
     */
    override fun initLayout() {
        if (WebViewGuard.isWebViewMissing(applicationContext)) {
            Logger.warning("Web view is disabled")
            WebViewGuard.showErrorAndClose(applicationContext)
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, UjetInAppIvrActivity::class.java)
            // NEW_TASK lets non-activity contexts start it, and REORDER_TO_FRONT brings a running
            // instance forward instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }
}
