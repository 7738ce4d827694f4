/*
 * Shows a yes/no confirmation. The positive button calls the target fragment's onActivityResult
 * directly, passing the request code it was registered with and 32 as the result code. Cancelling
 * only dismisses the dialog.
 */
package com.mitavik.android.client.fragment.payments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mitavik.parkcolumbus.R

class DeleteConfirmationDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when the dialog has no activity, since AlertDialog.Builder
        // needs one.
        return activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.confirmation_are_you_sure))
                .setPositiveButton(getString(R.string.okay)) { _, _ ->
                    // Report the confirmation back to the fragment that opened this dialog
                    targetFragment?.onActivityResult(targetRequestCode, 32, activity?.intent)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    dismiss()
                }.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
