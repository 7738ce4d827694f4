/*
 * Shows an AlertDialog built from its arguments bundle and reports which button was pressed, or
 * that it was canceled, as a Result enum under KEY_RESULT in a fragment result on the parent
 * fragment manager. newInstance packs the options into arguments, onCreateDialog reads them back,
 * and getResult unpacks a received result bundle.
 */
package co.lorbemex.android

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

internal class BasicAlertDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            title: String? = null,
            message: String,
            positiveButton: String? = null,
            negativeButton: String? = null,
            cancelable: Boolean = true,
        ) = BasicAlertDialogFragment().apply {
            // Options go in arguments rather than fields so they are there again when the
            // framework recreates the fragment.
            arguments = bundleOf(
                ARG_REQUEST_KEY to null,
                ARG_TITLE to title,
                ARG_MESSAGE to message,
                ARG_POSITIVE_BUTTON to positiveButton,
                ARG_NEGATIVE_BUTTON to negativeButton,
                ARG_CANCELABLE to cancelable,
            )
        }

        fun getResult(fragmentResultBundle: Bundle): Result {
            val serializable = fragmentResultBundle.getSerializable(KEY_RESULT)
            // Throws IllegalArgumentException when the bundle has no KEY_RESULT entry, so only
            // bundles built by setResult are accepted.
            requireNotNull(serializable) {
                "getResult(Bundle) called with a bundle that is not obtained from the fragment result of BasicAlertDialogFragment"
            }
            return serializable as Result
        }
    }

    enum class Result {
        CANCELED,
        POSITIVE,
        NEGATIVE,
    }

    private fun setResult(result: Result) {
        // A result is posted only when the arguments hold a non-null string under ARG_REQUEST_KEY;
        // otherwise the choice is dropped without notice.
        arguments?.getString(ARG_REQUEST_KEY)?.let {
            parentFragmentManager.setFragmentResult(it, bundleOf(KEY_RESULT to result))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Defaults to cancelable when there are no arguments at all.
        isCancelable = arguments?.getBoolean(ARG_CANCELABLE) ?: true
        val builder = AlertDialog.Builder(activity)
        arguments?.getString(ARG_TITLE)?.let {
            builder.setTitle(it)
        }
        arguments?.getString(ARG_MESSAGE)?.let {
            builder.setMessage(it)
        }
        // A button is added only when its label is non-null, so omitting negativeButton gives a
        // one-button dialog.
        arguments?.getString(ARG_POSITIVE_BUTTON)?.let {
            builder.setPositiveButton(it) { _, _ -> setResult(Result.POSITIVE) }
        }
        arguments?.getString(ARG_NEGATIVE_BUTTON)?.let {
            builder.setNegativeButton(it) { _, _ -> setResult(Result.NEGATIVE) }
        }
        // getBoolean returns a non-null Boolean, so this listener is set whenever arguments exist,
        // whatever the cancelable flag holds.
        arguments?.getBoolean(ARG_CANCELABLE)?.let {
            builder.setOnCancelListener { setResult(Result.CANCELED) }
        }
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setResult(Result.CANCELED)
    }
}

private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
private const val ARG_TITLE = "ARG_TITLE"
private const val ARG_MESSAGE = "ARG_MESSAGE"
private const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
private const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"
private const val ARG_CANCELABLE = "ARG_CANCELABLE"
private const val KEY_RESULT = "KEY_RESULT"
