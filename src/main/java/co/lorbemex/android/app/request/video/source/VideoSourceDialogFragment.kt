package co.lorbemex.android.app.request.video.source

import android.app.Dialog
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.FileUtils
import co.lorbemex.android.R
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.app.request.video.preview.VideoPreviewDialogFragment
import co.lorbemex.android.common.TaskCallback
import java.io.File

/**
 * The agent asked for a video: the end user picks one, which is copied to the cache, added to the
 * upload repository as selected, and shown in the video preview dialog.
 */
class VideoSourceDialogFragment @Keep constructor() : DialogFragment() {

    private val chooseVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val input = uri?.let { requireContext().contentResolver.openInputStream(it) } ?: return@registerForActivityResult
        val file = File.createTempFile("video_", ".mp4", requireContext().cacheDir)
        input.use { FileUtils.copyStreamToFile(it, file) }
        val manager = parentFragmentManager
        dismissAllowingStateLoss()
        SmartActionManager.uploadRepository.addVideo(file.path, false, object : TaskCallback<Int> {
            override fun onTaskSuccess(result: Int) {
                manager.beginTransaction()
                    .add(VideoPreviewDialogFragment(), "VideoPreviewDialogFragment").commitAllowingStateLoss()
            }

            override fun onTaskFailure() {
                file.delete()
            }
        })
    }

    /**
     * The choose button keeps the dialog open, so it is still there to receive the video.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_video_request_title)
            .setMessage(R.string.ujet_video_request_description)
            .setPositiveButton(R.string.ujet_video_choose, null)
            .setNegativeButton(R.string.ujet_common_cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { chooseVideo.launch("video/*") }
        }
        return dialog
    }
}
