/*
 * Shows a two-button confirmation dialog and reports how it was closed through the parent fragment
 * manager's fragment-result API. newInstance packs the title, message, button labels, request key
 * and request code into the arguments. onCreate unpacks them into the public fields, and
 * onCreateDialog binds those fields to the layout. Each close path (the cancel button or either
 * labeled button) posts one result bundle under requestKey and then dismisses. Listeners pass the
 * received bundle to getResult to learn which button was pressed.
 */
package co.lorbemex.android.app.confirmation

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.NoOpLogger
import co.lorbemex.android.R
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * The constructor takes no arguments, so everything the dialog shows must reach it through the
 * arguments bundle set by newInstance.
 */
class ConfirmationDialogFragment @Keep constructor() : BaseDialogFragment() {
    var title: String? = null
    var message: String? = null
    var firstButtonText: String? = null
    var secondButtonText: String? = null
    /**
     * This is the fragment-result key the parent listens on. When it is null, no close path posts
     * a result and the dialog simply dismisses.
     */
    var requestKey: String? = null
    /**
     * Echoed back as request_code in every result bundle. Integer.MIN_VALUE means no code was
     * supplied in the arguments.
     */
    var requestCode = Integer.MIN_VALUE

    override fun cancel() {
        // The cancel bundle carries no button flag, so getResult maps it to CANCELED, and its
        // result_code is RESULT_CANCELED.
        requestKey?.let {
            val bundle =
                bundleOf("request_code" to requestCode, "result_code" to Activity.RESULT_CANCELED)
            parentFragmentManager.setFragmentResult(it, bundle)
        }
        dismiss()
    }

    /**
     * For request code 7 and the first button, this posts {extras_first_button_clicked: true,
     * request_code: 7, result_code: RESULT_OK} and then dismisses. The result is posted only when
     * requestKey is set.
     */
    fun sendResult(resultKey: String) {
        val bundle =
            bundleOf(
                resultKey to true,
                "request_code" to requestCode,
                "result_code" to Activity.RESULT_OK
            )
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, bundle)
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments)?.run {
            // Missing keys fall back to null here, and the request code falls back to
            // Integer.MIN_VALUE.
            title = getString("title", null)
            message = getString("message", null)
            firstButtonText = getString("first_button", null)
            secondButtonText = getString("second_button", null)
            requestKey = getString("args_request_key", null)
            requestCode = getInt("args_request_code", Integer.MIN_VALUE)
        }
        // Both button labels are required for this dialog
        if (TextUtils.isEmpty(firstButtonText) || TextUtils.isEmpty(secondButtonText)) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = baseDialog
        builder.layoutRes = R.layout.ujet_dialog_alert_confirmation
        builder.gravity = Gravity.CENTER
        builder.width = WindowManager.LayoutParams.WRAP_CONTENT
        // The builder is marked not cancelable, so the cancel button below is the path that
        // reaches cancel() and posts the CANCELED result.
        val dialog: Dialog = builder.setCancelable(false)
            .create()
        (dialog.findViewById<View>(R.id.title) as TextView).apply {
            ThemeStyler.applyTypeface(ujetTheme, this)
            setTextColor(ujetTheme.textPrimaryColor)
            // A null or empty title hides the view entirely rather than leaving a blank line. The
            // message view below follows the same rule.
            if (TextUtils.isEmpty(title)) {
                visibility = View.GONE
            } else {
                text = title
                visibility = View.VISIBLE
            }
        }
        (dialog.findViewById<View>(R.id.divider_line) as LinearLayout).setBackgroundColor(ujetTheme.separatorColor)
        (dialog.findViewById<View>(R.id.description) as TextView).apply {
            ThemeStyler.applyTypeface(ujetTheme, this)
            setTextColor(ujetTheme.textSecondaryColor)
            if (TextUtils.isEmpty(message)) {
                visibility = View.GONE
            } else {
                text = message
                visibility = View.VISIBLE
            }
        }
        (dialog.findViewById<View>(R.id.cancel_button) as ImageButton).apply {
            setOnClickListener {
                cancel()
            }
        }
        (dialog.findViewById<View>(R.id.first_button) as FancyButton).apply {
            text = firstButtonText
            setOnClickListener {
                sendResult("extras_first_button_clicked")
            }
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, this)
        }
        (dialog.findViewById<View>(R.id.second_button) as FancyButton).apply {
            text = secondButtonText
            setOnClickListener {
                sendResult("extras_second_button_clicked")
            }
            ThemeStyler.applyInvertedButtonStyle(ujetTheme, this)
        }
        NoOpLogger.log("ConfirmationDialogFragment onCreateDialog completed")
        return dialog
    }

    /**
     * How the dialog was closed, in the order listeners test: ordinal 1 is the first button,
     * 2 the second.
     */
    enum class Result { CANCELED, FIRST_BUTTON, SECOND_BUTTON }

    companion object Factory {
        @JvmStatic
        fun getResult(bundle: Bundle): Result = when {
            bundle.getBoolean("extras_first_button_clicked") -> Result.FIRST_BUTTON
            bundle.getBoolean("extras_second_button_clicked") -> Result.SECOND_BUTTON
            else -> Result.CANCELED
        }

        /**
         * The button labels are non-null here to match onCreate, which dismisses the dialog when
         * either label is empty. Title and message may be null, and their views are then hidden.
         */
        fun newInstance(
            requestKey: String,
            requestCode: Int,
            title: String?,
            message: String?,
            firstButtonText: String,
            secondButtonText: String
        ): ConfirmationDialogFragment {
            val fragment = ConfirmationDialogFragment()
            fragment.arguments = bundleOf(
                "title" to title,
                "message" to message,
                "first_button" to firstButtonText,
                "second_button" to secondButtonText,
                "args_request_key" to requestKey,
                "args_request_code" to requestCode
            )
            return fragment
        }
    }
}
