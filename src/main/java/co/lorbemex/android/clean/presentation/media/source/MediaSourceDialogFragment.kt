package co.lorbemex.android.clean.presentation.media.source

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.R
import co.lorbemex.android.SmartActionManager

/**
 * Picks a photo from the library to attach to an email. The photo goes to the upload repository
 * as selected, and the choice goes back under "args_request_key" with "args_request_code".
 */
class MediaSourceDialogFragment @Keep constructor() : DialogFragment() {

    private val choosePhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val repository = SmartActionManager.uploadRepository
            repository.addPhotoFromUri(uri, repository.generateId(), MAX_PHOTO_COUNT)
        }
        val args = arguments ?: return@registerForActivityResult
        parentFragmentManager.setFragmentResult(
            args.getString("args_request_key", ""),
            bundleOf(
                "request_code" to args.getInt("args_request_code"),
                "result_code" to if (uri != null) Activity.RESULT_OK else Activity.RESULT_CANCELED
            )
        )
        dismissAllowingStateLoss()
    }

    /**
     * The choose button keeps the dialog open, so it is still there to receive the photo.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_photo_request_title)
            .setPositiveButton(R.string.ujet_photo_choose, null)
            .setNegativeButton(R.string.ujet_common_cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { choosePhoto.launch("image/*") }
        }
        return dialog
    }

    companion object {
        private const val MAX_PHOTO_COUNT = 4
    }
}
