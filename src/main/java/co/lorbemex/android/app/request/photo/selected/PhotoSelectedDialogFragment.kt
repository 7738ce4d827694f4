/*
 * The dialog reads the number of selected Photo files from the shared upload repository once, when
 * it is built, and shows it in a plural string. On send, the selected photos are marked pending
 * before the upload broadcast goes out, so its receiver finds them pending. On cancel, entries are
 * removed by Selected status, with no file type passed, and the ongoing smart action is cleared.
 */
package co.lorbemex.android.app.request.photo.selected

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.MediaFile
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionManager

/**
 * The photos selected for the agent: send asks SmartActionController to upload them, cancel drops
 * the selection.
 */
class PhotoSelectedDialogFragment @Keep constructor() : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The count is not refreshed while the dialog is open; with count 3, getQuantityString
        // picks the plural form for 3 and fills in 3.
        val count = SmartActionManager.uploadRepository.countSelectedOfType(MediaFile.FileType.Photo)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_photo_request_title)
            .setMessage(resources.getQuantityString(R.plurals.ujet_photo_selected, count, count))
            .setPositiveButton(R.string.ujet_common_send) { _, _ ->
                SmartActionManager.uploadRepository.markSelectedAsPending(MediaFile.FileType.Photo)
                // media_type carries the enum's name, so the receiver can tell a photo upload from
                // a video upload.
                val intent = Intent("co.lorbemex.broadcast.smart_action.upload_medias")
                    .putExtra("media_type", MediaFile.FileType.Photo.name)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
            .setNegativeButton(R.string.ujet_common_cancel) { _, _ ->
                SmartActionManager.uploadRepository.removeByStatus(MediaFile.UploadStatus.Selected)
                // Clearing the ongoing smart action ends the agent's request along with the
                // dropped selection.
                ServiceLocator.getLocalRepository(requireContext()).clearOngoingSmartAction()
            }
            .create()
    }
}
