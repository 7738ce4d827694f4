/*
 * Shows a title-and-message alert whose settings travel only in the fragment arguments, and
 * reports a positive answer to a listener on the parent fragment manager. newInstance packs the
 * request key, request code, texts and both flags into one bundle. onCreateDialog reads the texts
 * and flags to pick the buttons and whether the dialog can be cancelled. sendResult later reads
 * the key and code back to address the result.
 */
package co.lorbemex.android.clean.presentation.email

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.R

/**
 * An alert of the email screen. Its answer goes back under the request key with the request code:
 * OK (or, for a dismiss question, Yes) posts RESULT_OK with "extras_clicked_button_details".
 */
class EmailAlertDialogFragment @Keep constructor() : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARGS_TITLE))
            .setMessage(args.getString(ARGS_MESSAGE))
        // A dismiss question gets Yes and No. No has no listener, so it only closes the dialog and
        // posts no result.
        if (args.getBoolean(ARGS_DISMISS)) {
            builder.setPositiveButton(R.string.ujet_common_yes) { _, _ -> sendResult(true) }
                .setNegativeButton(R.string.ujet_common_no, null)
        } else {
            builder.setPositiveButton(R.string.ujet_common_ok) { _, _ -> sendResult(true) }
        }
        // An email that was sent must be acknowledged.
        isCancelable = !args.getBoolean(ARGS_EMAIL_SENT)
        return builder.create()
    }

    /**
     * Both buttons that have a listener pass true, so each posted bundle carries true.
     */
    private fun sendResult(clicked: Boolean) {
        val args = requireArguments()
        // Only a listener registered under the stored key on this same parent fragment manager
        // receives the bundle.
        parentFragmentManager.setFragmentResult(
            args.getString(ARGS_REQUEST_KEY, ""),
            bundleOf(
                "request_code" to args.getInt(ARGS_REQUEST_CODE),
                "result_code" to Activity.RESULT_OK,
                "extras_clicked_button_details" to clicked
            )
        )
    }

    companion object {
        private const val ARGS_REQUEST_KEY = "args_request_key"
        private const val ARGS_REQUEST_CODE = "args_request_code"
        private const val ARGS_TITLE = "title"
        private const val ARGS_MESSAGE = "message"
        private const val ARGS_DISMISS = "dismiss"
        private const val ARGS_EMAIL_SENT = "email_sent"

        @JvmStatic
        fun newInstance(
            requestKey: String,
            requestCode: Int,
            title: String?,
            message: String?,
            isDismiss: Boolean,
            isEmailSent: Boolean
        ): EmailAlertDialogFragment = EmailAlertDialogFragment().apply {
            // All state lives in these arguments, which the fragment manager restores with the
            // fragment, so onCreateDialog can rebuild the same dialog after recreation.
            arguments = bundleOf(
                ARGS_REQUEST_KEY to requestKey,
                ARGS_REQUEST_CODE to requestCode,
                ARGS_TITLE to title,
                ARGS_MESSAGE to message,
                ARGS_DISMISS to isDismiss,
                ARGS_EMAIL_SENT to isEmailSent
            )
        }
    }
}
