/*
 * Builds a plain screen with a title, a progress bar and a yes/no button row, then hands control
 * to ScheduledCallHandler, which answers through the IncomingCallView methods. The buttons'
 * listeners get this activity, and the handler gets the call id and optional status from the
 * intent. An answered call is handed to UjetCallService through showMessage, and the activity
 * finishes on answer or close.
 */
package co.lorbemex.android.activity.incomingcall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.IncomingCallView
import co.lorbemex.android.DeclineClickListener
import co.lorbemex.android.IncomingCallClickListener
import co.lorbemex.android.IncomingCallStatus
import co.lorbemex.android.R
import co.lorbemex.android.SaveSelectedMenu
import co.lorbemex.android.ScheduledCallHandler
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.service.UjetCallService

/**
 * The incoming scheduled call: shows the agent, and answers or declines the call through its
 * ScheduledCallHandler. An answer from the notification arrives as "incoming_call_status".
 */
class UjetIncomingCallActivity : BaseActivity(), IncomingCallView {
    /**
     * Set in onCreate and read by nothing before it there; any access before onCreate throws.
     */
    lateinit var presenter: ScheduledCallHandler
    private var titleView: TextView? = null
    private var progressView: ProgressBar? = null
    private var buttons: View? = null

    override fun initLayout() {
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        titleView = TextView(this).apply { setText(R.string.ujet_incoming_call_title) }
        progressView = ProgressBar(this).apply { visibility = View.GONE }
        val accept = FancyButton(this).apply {
            setText(R.string.ujet_common_yes)
            setOnClickListener(IncomingCallClickListener(this@UjetIncomingCallActivity))
        }
        val decline = FancyButton(this).apply {
            setText(R.string.ujet_common_no)
            setOnClickListener(DeclineClickListener(this@UjetIncomingCallActivity))
        }
        // Decline comes first in the row, so it sits left of accept in a horizontal layout.
        buttons = LinearLayout(this).apply {
            addView(decline)
            addView(accept)
        }
        root.addView(titleView)
        root.addView(progressView)
        root.addView(buttons)
        setContentView(root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? gives null both when the extra is absent and when it holds another type; start()
        // never puts it, so launches through start() pass null.
        val status = intent.getSerializableExtra(EXTRA_STATUS) as? IncomingCallStatus
        // The call id falls back to 0 when the intent has none.
        presenter = ScheduledCallHandler(
            ServiceLocator.getUjetContext(this),
            LocalRepository.getInstance(this, ServiceLocator.getConfiguration()),
            ServiceLocator.getApiManager(this),
            this,
            ServiceLocator.getUseCaseHandler(),
            SaveSelectedMenu(this),
            intent.getIntExtra(EXTRA_CALL_ID, 0),
            status
        )
        // Runs on every creation, including after a configuration change, since the handler is
        // rebuilt each time.
        presenter.onIncomingCall()
    }

    /**
     * Lets the handler skip view updates once the activity is finishing or gone.
     */
    override fun isViewAttached(): Boolean = !isFinishing && !isDestroyed

    /**
     * A retry puts back the default title that showTitle may have replaced.
     */
    override fun showRetry() {
        titleView?.setText(R.string.ujet_incoming_call_title)
    }

    override fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    /**
     * showEmpty hides the whole button row; showContent is what shows it again.
     */
    override fun showEmpty() {
        buttons?.visibility = View.GONE
    }

    override fun close() {
        finish()
    }

    /**
     * The call was answered: the call's service takes the call (the id ScheduledCallHandler hands on) up.
     */
    override fun showMessage(resourceId: Int) {
        UjetCallService.startForCall(this, resourceId)
        finish()
    }

    override fun showTitle(title: String) {
        titleView?.text = title
    }

    /**
     * Sets enabled on the row container only, while authentication runs.
     */
    override fun setLoading(isAuthenticating: Boolean) {
        buttons?.isEnabled = !isAuthenticating
    }

    override fun showContent() {
        buttons?.visibility = View.VISIBLE
    }

    companion object {
        private const val EXTRA_CALL_ID = "call_id"
        private const val EXTRA_STATUS = "incoming_call_status"

        @JvmStatic
        fun start(context: Context, callId: Int) {
            // NEW_TASK lets a non-activity context, such as a service or receiver, start this
            // screen.
            context.startActivity(
                Intent(context, UjetIncomingCallActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_CALL_ID, callId)
            )
        }
    }
}
