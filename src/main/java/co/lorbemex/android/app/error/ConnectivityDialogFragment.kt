/*
 * Shows a non-cancelable connectivity dialog with a themed spinning progress bar and a single
 * button that dismisses it. Arguments supply the message and the button label, and onCreate fills
 * in string-resource fallbacks for either one. show and dismissIfShowing both check
 * isDialogShowing first. As a result, showing an instance that is already on screen does nothing,
 * and so does dismissing one that is not showing.
 */
package co.lorbemex.android.app.error

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.libs.FancyButtons.FancyButton

class ConnectivityDialogFragment @Keep constructor() : BaseDialogFragment() {
    private var message: String? = null
    private var buttonText: String? = null
    var onDismissListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = baseDialog
                .setView(R.layout.ujet_dialog_connectivity)
                .setTitle(R.string.ujet_error_connectivity_issue)
                .setStyle(Gravity.CENTER)
                .withRequestCode(-2)
                .setCancelable(false)
                .create()

        // Message
        dialogMessage = message
        refreshMessage()

        // Confirm button
        dialog.findViewById<FancyButton>(R.id.confirm).apply {
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, this)
            text = buttonText
            setOnClickListener(::onConfirmClick)
        }

        // Progress bar
        dialog.findViewById<ProgressBar>(R.id.progressBar)
                .indeterminateDrawable
                .colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ujetTheme.primaryColor, BlendModeCompat.SRC_IN)

        return dialog
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    /**
     * Left empty, so a cancel neither reports a result nor dismisses the dialog.
     */
    override fun onCancel() {

    }

    fun dismissIfShowing() {
        if (!isDialogShowing()) {
            return
        }

        // Calls super.dismiss directly, so onDismissListener is not fired on this path, unlike the
        // button's dismiss.
        super.dismiss()
    }

    /**
     * True only while a dialog exists, is showing, and the fragment is not being removed. False
     * when no dialog has been created.
     */
    fun isDialogShowing(): Boolean {
        return dialog?.run {
            isShowing && !isRemoving
        } ?: false
    }

    override fun dismiss() {
        super.dismiss()
        onDismissListener?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to the lost-connection and disconnect strings. Without any
            // arguments, both fields stay null.
            message = it.getString(DIALOG_MESSAGE) ?: this.getString(R.string.ujet_call_network_connection_lost)
            buttonText = it.getString(BUTTON_TEXT) ?: this.getString(R.string.ujet_incall_disconnect)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (isDialogShowing()) {
            return
        }

        super.show(manager, tag)
    }

    class Factory {
        fun newInstance(message: String, buttonText: String): ConnectivityDialogFragment {
            return ConnectivityDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(DIALOG_MESSAGE, message)
                    putString(BUTTON_TEXT, buttonText)
                }
            }
        }
    }

    companion object {
        private const val DIALOG_MESSAGE = "dialog_message"
        private const val BUTTON_TEXT = "button_text"

        @JvmField
        val factory = Factory()
    }
}
