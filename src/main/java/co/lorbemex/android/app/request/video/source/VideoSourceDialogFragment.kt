/*
 * There are two routes to a video. A picked one is copied from its content stream to a temporary
 * .mp4 in the cache on a background executor, then comes back on the main handler. A recorded one
 * first needs the camera and audio permissions, then returns its file path from the capture
 * activity. Both end in controller.selectVideo, flagged true when recorded and false when picked.
 * The controller then calls back to hide progress, show the preview or close. It is created
 * lazily, on first use.
 */
package co.lorbemex.android.app.request.video.source

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.FileUtils
import co.lorbemex.android.PermissionHelper
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.VideoSelectController
import co.lorbemex.android.VideoSelectView
import co.lorbemex.android.activity.UjetVideoCaptureActivity
import co.lorbemex.android.app.request.video.preview.VideoPreviewDialogFragment
import java.io.File

/**
 * The agent asked for a video: the end user records one on the camera screen, or picks one, which
 * is copied to the cache off the main thread under the progress bar; either is handed to
 * VideoSelectController, which adds it to the upload repository as selected; the video preview
 * dialog then shows it.
 */
class VideoSourceDialogFragment @Keep constructor() : DialogFragment(), VideoSelectView {

    private val controller by lazy { VideoSelectController(this, SmartActionManager.uploadRepository) }
    private var progress: ProgressBar? = null

    /**
     * Nothing happens if no URI comes back or the resolver gives no stream.
     */
    private val chooseVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val input = uri?.let { requireContext().contentResolver.openInputStream(it) } ?: return@registerForActivityResult
        // The temporary file is created on the main thread, before any copying begins.
        val file = File.createTempFile("video_", ".mp4", requireContext().cacheDir)
        // The progress bar stays visible until the controller calls hideProgress.
        showProgress()
        val executors = ServiceLocator.getAppExecutors()
        executors.execute {
            // use closes the input stream even if the copy throws.
            input.use { FileUtils.copyStreamToFile(it, file) }
            // If the dialog was removed while copying, the copied file is not selected.
            executors.mainHandler.execute { if (isAdded) controller.selectVideo(file.path, false) }
        }
    }

    private val recordVideo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.data?.path
        if (result.resultCode == Activity.RESULT_OK && path != null) controller.selectVideo(path, true)
    }

    /**
     * The camera screen opens once the camera and microphone are granted.
     */
    private fun record() {
        if (PermissionHelper.hasCameraAndAudioPermission(requireContext())) {
            recordVideo.launch(Intent(requireContext(), UjetVideoCaptureActivity::class.java))
        } else {
            PermissionHelper.requestCameraAndAudioPermission(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // record() is retried only for request code 4, and only once both permissions are held.
        // Otherwise the dialog stays as it was.
        if (requestCode == 4 && PermissionHelper.hasCameraAndAudioPermission(requireContext())) record()
    }

    /**
     * The record and choose buttons keep the dialog open, so it is still there to receive the video.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The progress bar is the dialog's custom view, hidden until a pick starts copying.
        val progress = ProgressBar(requireContext()).apply { isIndeterminate = true; visibility = View.GONE }
        this.progress = progress
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ujet_video_request_title)
            .setMessage(R.string.ujet_video_request_description)
            .setView(progress)
            .setPositiveButton(R.string.ujet_video_choose, null)
            .setNeutralButton(R.string.ujet_video_record, null)
            .setNegativeButton(R.string.ujet_common_cancel) { _, _ -> ServiceLocator.getLocalRepository(requireContext()).clearOngoingSmartAction() }
            .create()
        // Overriding the button click listeners once the dialog is shown skips AlertDialog's
        // auto-dismiss, so results still reach this fragment.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { chooseVideo.launch("video/*") }
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { record() }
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
        // Allowing state loss lets the hand-off proceed if the result arrives after the host saved
        // its state.
        parentFragmentManager.beginTransaction()
            .add(VideoPreviewDialogFragment(), "VideoPreviewDialogFragment").commitAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    override fun close() = dismissAllowingStateLoss()
}
