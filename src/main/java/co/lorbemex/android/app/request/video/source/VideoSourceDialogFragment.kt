package co.lorbemex.android.app.request.video.source

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.FileUtils
import co.lorbemex.android.R
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.VideoSelectController
import co.lorbemex.android.VideoSelectView
import co.lorbemex.android.app.request.video.preview.VideoPreviewDialogFragment
import java.io.File

/**
 * The agent asked for a video: the end user picks one, which is copied to the cache and handed to
 * VideoSelectController, which adds it to the upload repository as selected; the video preview
 * dialog then shows it.
 */
class VideoSourceDialogFragment @Keep constructor() : DialogFragment(), VideoSelectView {

    private val controller by lazy { VideoSelectController(this, SmartActionManager.uploadRepository) }
    private var progress: ProgressBar? = null

    private val chooseVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val input = uri?.let { requireContext().contentResolver.openInputStream(it) } ?: return@registerForActivityResult
        val file = File.createTempFile("video_", ".mp4", requireContext().cacheDir)
        input.use { FileUtils.copyStreamToFile(it, file) }
        controller.selectVideo(file.path)
    }

    /**
     * The choose button keeps the dialog open, so it is still there to receive the video.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val progress = ProgressBar(requireContext()).apply { isIndeterminate = true; visibility = View.GONE }
        this.progress = progress
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_video_request_title)
            .setMessage(R.string.ujet_video_request_description)
            .setView(progress)
            .setPositiveButton(R.string.ujet_video_choose, null)
            .setNegativeButton(R.string.ujet_common_cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { chooseVideo.launch("video/*") }
        }
        return dialog
    }

    override fun isViewAttached() = isAdded

    override fun showProgress() {
        progress?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress?.visibility = View.GONE
    }

    override fun showVideoPreview() {
        parentFragmentManager.beginTransaction()
            .add(VideoPreviewDialogFragment(), "VideoPreviewDialogFragment").commitAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    override fun close() = dismissAllowingStateLoss()
}
