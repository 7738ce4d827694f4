/*
 * Shows a dialog whose title, message and button labels come from arguments set by newInstance.
 * onCreateDialog inflates the binding, reads those arguments and fills the views. Button clicks
 * are passed on to a DialogCallback. setCallbacksListener and updateContent both bind the click
 * handlers, so the handlers attach whichever of the two runs after the binding exists.
 * onDestroyView drops both the binding and the listener.
 */
package ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import databinding.AlertDialogBinding

class AlertDialogFragment : DialogFragment() {

    private var binding: AlertDialogBinding? = null
    private var listener: DialogCallback? = null

    /**
     * With no binding yet, the safe calls make this do nothing. The listener is read at click
     * time, not when this method binds the handlers.
     */
    private fun bindClickListeners() {
        binding?.positiveButton?.setOnClickListener { onPositiveClicked() }
        binding?.negativeButton?.setOnClickListener { onNegativeClicked() }
    }

    private fun onPositiveClicked() {
        listener?.onConfirm()
    }

    private fun onNegativeClicked() {
        listener?.onCancel()
    }


    fun setCallbacksListener(callbacksListener: DialogCallback) {
        listener = callbacksListener
        bindClickListeners()
    }

    fun updateContent(title: String?, message: String?, positive: String?, negative: String?) {
        // Content is applied only when title, message and positive are all non-null. Otherwise the
        // views keep their layout defaults.
        if (title != null && message != null && positive != null) {
            binding?.titleView?.text = title
            binding?.messageView?.text = message
            binding?.positiveButton?.text = positive

            // Without a negative label the negative button is hidden
            if (negative == null) binding?.negativeButton?.visibility = View.GONE else binding?.negativeButton?.text = negative

            // Rebinding here covers a listener that was set before the binding existed.
            if (listener != null) {
                bindClickListeners()
            }
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = AlertDialogBinding.inflate(LayoutInflater.from(context))

        val title = arguments?.getString("titleString")
        val message = arguments?.getString("messageString")
        val positiveString = arguments?.getString("positiveString")
        val negativeString = arguments?.getString("negativeString")
        updateContent(title, message, positiveString, negativeString)

        // The non-null assertion relies on the inflate at the top of this method.
        return AlertDialog.Builder(requireActivity())
            .setView(binding!!.root)
            .create()
    }

    override fun onDestroyView() {
        // After this, the listener must be set again for clicks to reach a caller.
        binding = null
        listener = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(alertDialogStrings: AlertDialogStrings): AlertDialogFragment {
            // These keys must match the ones onCreateDialog reads.
            val positionalStringData = bundleOf(
                "titleString" to alertDialogStrings.titleString,
                "messageString" to alertDialogStrings.messageString,
                "positiveString" to alertDialogStrings.positiveString,
                "negativeString" to alertDialogStrings.negativeString,
            )

            return AlertDialogFragment().apply {
                arguments = positionalStringData
            }
        }
    }
}
