/*
 * Shows a non-cancelable alert dialog built from fragment arguments and reports the user's choice
 * back through the parent FragmentManager's fragment-result API. The Factory writes the message,
 * error flag, icon flag, request key and request code into the arguments. onCreate copies them
 * into fields, and onCreateDialog renders those fields. Confirming or cancelling calls setResult
 * before dismiss, and every dismiss made through this class also fires onDismissListener.
 */
package co.lorbemex.android.app.error

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.libs.FancyButtons.FancyButton

class AlertDialogFragment @Keep constructor() : BaseDialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var confirmButtonMessage: String? = null
    private var alertIconEnabled: Boolean = false
    /**
     * Called after each dismiss made through this class, including the one in onCreate when no
     * message is present.
     */
    var onDismissListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = baseDialog
                .setView(R.layout.ujet_dialog_alert)
                .setTitle(this.title)
                .setStyle(Gravity.CENTER)
                .withRequestCode(-2)
                .setCancelable(false)
                .create()

        // Message
        dialogMessage = this.message
        refreshMessage()

        // Icon
        dialog.findViewById<ImageView>(R.id.icon)
                .apply {
                    setImageResource(R.drawable.ujet_ic_alert)
                    // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
                    visibility = if (this@AlertDialogFragment.alertIconEnabled) View.VISIBLE else View.GONE
                }

        // Confirm button
        dialog.findViewById<FancyButton>(R.id.confirm).apply {
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, this)
            // Without a custom label, the button keeps the text the layout gives it.
            if (confirmButtonMessage != null) {
                this.text = confirmButtonMessage
            }
            setOnClickListener(::onConfirmClick)
        }

        return dialog
    }

    private fun onConfirmClick(view: View) {
        setResult(Activity.RESULT_OK)
        dismiss()
    }

    override fun onCancel() {
        setResult(Activity.RESULT_CANCELED)
        dismiss()
    }

    /**
     * The listener runs only after super.dismiss has been called.
     */
    override fun dismiss() {
        super.dismiss()
        onDismissListener?.invoke()
    }

    /**
     * Builds a bundle holding REQUEST_CODE and RESULT_CODE, with the request code falling back to
     * Int.MIN_VALUE when the arguments or the stored code are missing. For example, confirming an
     * error instance made with requestCode 7 delivers request_code 7 and result_code RESULT_OK
     * under the key "ChatFragment". Without a stored request key, nothing is delivered.
     */
    fun setResult(resultCode: Int) {
        val data = bundleOf(REQUEST_CODE to (arguments?.getInt(ARGS_REQUEST_CODE, Int.MIN_VALUE) ?: Int.MIN_VALUE),
                RESULT_CODE to resultCode)

        val requestKey = arguments?.getString(ARGS_REQUEST_KEY, null)
        if (requestKey != null) {
            parentFragmentManager.setFragmentResult(requestKey, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            val error = args.getBoolean(ARGS_ERROR, false)
            message = args.getString(ARGS_MESSAGE)
            confirmButtonMessage = args.getString(CONFIRM_BUTTON_MESSAGE)
            // An explicit non-null title argument wins. Otherwise error dialogs fall back to the
            // common error string, and the rest get no title.
            title = args.getString(ARGS_TITLE, if (error) getString(R.string.ujet_common_error) else null)
            alertIconEnabled = args.getBoolean(ARGS_ALERT_ICON_ENABLED, false)
        }

        // A dialog with no message is dismissed right away, which also fires onDismissListener.
        if (message == null) {
            dismiss()
        }
    }

    class Factory {
        fun newErrorInstance(errorMessage: String, requestCode: Int): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_MESSAGE, errorMessage)
                    putBoolean(ARGS_ERROR, true)
                    // Error instances deliver their result under the fixed key "ChatFragment",
                    // whatever the caller is.
                    putString(ARGS_REQUEST_KEY, "ChatFragment")
                    putInt(ARGS_REQUEST_CODE, requestCode)
                }
            }
        }

        /**
         * The null title together with error set to false means the dialog shows no title.
         */
        fun newInstance(requestKey: String, requestCode: Int, message: String, alertIconEnabled: Boolean): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = bundleOf(ARGS_TITLE to null,
                        ARGS_MESSAGE to message,
                        ARGS_ERROR to false,
                        ARGS_ALERT_ICON_ENABLED to alertIconEnabled,
                        ARGS_REQUEST_KEY to requestKey,
                        ARGS_REQUEST_CODE to requestCode)
            }
        }
    }

    companion object {
        private const val ARGS_MESSAGE = "message"
        private const val ARGS_TITLE = "title"
        private const val ARGS_ERROR = "error"
        private const val ARGS_REQUEST_KEY = "args_request_key"
        private const val ARGS_ALERT_ICON_ENABLED = "alert_icon_enabled"
        private const val ARGS_REQUEST_CODE = "args_request_code"
        private const val CONFIRM_BUTTON_MESSAGE = "confirm_button_message"
        const val RESULT_CODE = "result_code"
        const val REQUEST_CODE = "request_code"

        @JvmField
        val factory = Factory()
    }
}
