/*
 * Sending marks the selected Video entries pending, then broadcasts the upload request with
 * media_type set to the Video name. That order lets the receiver find the entries pending.
 * Cancelling removes entries by Selected status, with no type passed, and clears the ongoing smart
 * action.
 */
package co.lorbemex.android.app.request.video.preview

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
 * The video selected for the agent: send asks SmartActionController to upload it, cancel drops the
 * selection.
 */
class VideoPreviewDialogFragment @Keep constructor() : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_video_request_title)
            .setMessage(R.string.ujet_video_selected)
            .setPositiveButton(R.string.ujet_common_send) { _, _ ->
                SmartActionManager.uploadRepository.markSelectedAsPending(MediaFile.FileType.Video)
                // The broadcast is asynchronous, so the dialog closes before the upload is
                // handled.
                val intent = Intent("co.lorbemex.broadcast.smart_action.upload_medias")
                    .putExtra("media_type", MediaFile.FileType.Video.name)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
            .setNegativeButton(R.string.ujet_common_cancel) { _, _ ->
                SmartActionManager.uploadRepository.removeByStatus(MediaFile.UploadStatus.Selected)
                // Clearing the ongoing smart action ends the agent's video request.
                ServiceLocator.getLocalRepository(requireContext()).clearOngoingSmartAction()
            }
            .create()
}
