/*
 * Shows the in-app IVR call dialog, titled with the company name when one is known, with agent
 * name, avatar and menu path views exposed as public fields. onCreate must run first: it builds
 * the InAppIvrCallConnection held in a lateinit field, which onResume binds to the call service
 * and onPause unbinds. It also prepares a connectivity dialog that this class never shows itself.
 * Cancelling ends the hosting task when an activity is attached.
 */
package co.lorbemex.android.app.call.inappivr.incall

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.annotation.NonNull
import co.lorbemex.android.ActivityUtils
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.EventSource
import co.lorbemex.android.InAppIvrCallConnection
import co.lorbemex.android.LoadIvrCallTask
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.app.error.ConnectivityDialogFragment
import co.lorbemex.android.common.ui.AutoResizeTextView
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository

/**
 * A dialog when the user is joined to in-app ivr.
 */
open class InAppIvrCallDialogFragment
@Keep
constructor() : BaseDialogFragment(), EventSource {

    private lateinit var presenter: InAppIvrCallConnection

    // Filled in onCreateDialog and set back to null in onDestroyView, so anything using them must
    // expect null outside that span.
    @JvmField var agentView: LinearLayout? = null
    @JvmField var agentAvatar: CircleImageView? = null
    @JvmField var agentName: AutoResizeTextView? = null
    @JvmField var menuPath: AutoResizeTextView? = null

    var connectivityDialog: ConnectivityDialogFragment? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        // requireActivity throws if the fragment is not attached, so the presenter is only ever
        // built for an attached fragment.
        presenter = InAppIvrCallConnection(
            activity,
            ServiceLocator.createFragmentPresenter(activity, this),
            LocalRepository.getInstance(activity, ServiceLocator.getConfiguration()),
            this,
            ServiceLocator.getUseCaseHandler(),
            LoadIvrCallTask(ServiceLocator.getLifecycleObserver(activity))
        )

        val message = getString(R.string.ujet_call_network_connection_lost)
        val buttonText = getString(R.string.ujet_common_ok)
        // Carries its message and button text in arguments; when it is dismissed, its listener
        // calls retryConnection.
        val dialog = ConnectivityDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("dialog_message", message)
            putString("button_text", buttonText)
        }
        connectivityDialog = dialog
        dialog.onDismissListener = {
            retryConnection()
        }
    }

    @NonNull
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val context = context
        // A stored company's name wins over the configured one. With the company name Demo the
        // title reads [Demo] followed by the support-call string; without a context, or with an
        // empty name, only the support-call string is used.
        val company = if (context == null) {
            getString(R.string.ujet_ivr_call_support_call)
        } else {
            val localRepository = LocalRepository.getInstance(context, ServiceLocator.getConfiguration())
            val companyValue = localRepository.company
            val companyName =
                if (companyValue != null) companyValue.name else ServiceLocator.getConfiguration().getCompanyName()

            if (TextUtils.isEmpty(companyName)) {
                getString(R.string.ujet_ivr_call_support_call)
            } else {
                String.format("[%s] %s", companyName, getString(R.string.ujet_ivr_call_support_call))
            }
        }

        // Build dialog
        val builder = baseDialog
            .apply {
                title = company
                layoutRes = R.layout.ujet_dialog_ivr_call
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
            .setCancelable(true)
        val dialog = builder.create()
        // Initialize agent view
        agentView = dialog.findViewById(R.id.agent)
        agentName = agentView!!.findViewById(R.id.agent_name)
        agentName!!.setTextColor(ujetTheme.textSecondaryColor)
        // Initialize agent avatar view
        val avatarContainer = agentView!!.findViewById<FrameLayout>(R.id.agent_avatar)
        agentAvatar = avatarContainer.findViewById(R.id.agent_avatar_image)
        // Set agent avatar image
        if (ujetTheme.defaultAvatar != null) {
            agentAvatar!!.background = null
            agentAvatar!!.setImageResource(android.R.color.transparent)
            agentAvatar!!.setImageDrawable(ujetTheme.defaultAvatar)
        }
        // Initialize the menu path view
        menuPath = dialog.findViewById(R.id.menu_path)
        menuPath!!.setTextColor(ujetTheme.textSecondaryColor)
        return dialog
    }

    // Binding follows the visible lifecycle: bound on each resume, unbound on each pause.
    final override fun onResume() {
        super.onResume()
        presenter.bindCallService()
    }

    final override fun onPause() {
        super.onPause()
        presenter.unbindCallService()
    }

    final override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    private fun retryConnection() {
        connectivityDialog?.dismissIfShowing()
    }

    final override fun onDestroyView() {
        super.onDestroyView()

        // Clear views
        agentView = null
        agentAvatar = null
        agentName = null
        menuPath = null
    }

    // With an activity, cancel ends the whole task rather than only this dialog; when detached,
    // the dialog just dismisses itself.
    final override fun onCancel() {
        val parentActivity = activity
        if (parentActivity != null) {
            ActivityUtils.finishAndRemoveTask(parentActivity)
        } else {
            dismiss()
        }
    }

}
