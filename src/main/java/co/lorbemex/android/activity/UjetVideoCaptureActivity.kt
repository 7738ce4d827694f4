package co.lorbemex.android.activity

import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseActivity
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.VideoCaptureFragment
import co.lorbemex.android.VideoCaptureHost

/**
 * The camera screen of a video smart action: hosts VideoCaptureFragment and keeps its camera, flash
 * and clock state. The recorded file comes back as the result's data; an error as "mcam_error".
 * Recording starts from the record button, with no length limit, so the deadline stays unset.
 */
class UjetVideoCaptureActivity : BaseActivity(), VideoCaptureHost {
    private var paused = false
    private var recordingActive = false
    private var startTime = -1L
    private var captureMode = CAMERA_BACK
    private var flashMode = FLASH_OFF

    override fun initLayout() {
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = VideoCaptureFragment()
            fragment.arguments = bundleOf("primary_color" to ServiceLocator.getThemeAttributes(this).primaryColor)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    override fun onResume() {
        paused = false
        super.onResume()
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    /**
     * The clock runs while the recorder records.
     */
    override fun isActive() = recordingActive

    override fun isPaused() = paused

    override fun getStartTime() = startTime

    override fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    override fun getDeadlineTime() = -1L

    override fun getRemainingTime() = -1L

    override fun getDelayMillis() = -1L

    override fun getCaptureMode() = captureMode

    override fun getFlashMode() = flashMode

    override fun isFlashUnavailable() =
        captureMode == CAMERA_FRONT || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Without a second camera there is nothing to switch to.
     */
    override fun isCameraUnavailable() = Camera.getNumberOfCameras() < 2

    override fun isVideoDisabled() = false

    /**
     * The screen stays on while recording.
     */
    override fun setRecordingActive(recording: Boolean) {
        recordingActive = recording
        if (recording) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun switchCamera() {
        captureMode = if (captureMode == CAMERA_FRONT) CAMERA_BACK else CAMERA_FRONT
    }

    /**
     * Off, on, auto, then off again.
     */
    override fun toggleFlash() {
        flashMode = (flashMode + 1) % 3
    }

    override fun getIconDefault() = android.R.drawable.ic_menu_camera

    override fun getIconModeTwo() = android.R.drawable.ic_menu_gallery

    override fun getFacingIconDefault() = android.R.drawable.ic_menu_revert

    override fun getFacingIconModeTwo() = android.R.drawable.ic_menu_rotate

    override fun getFlashIconOn() = android.R.drawable.ic_menu_day

    override fun getFlashIconAuto() = android.R.drawable.ic_menu_recent_history

    override fun getFlashIconOff() = android.R.drawable.ic_menu_close_clear_cancel

    override fun getRecordIcon() = android.R.drawable.ic_media_play

    override fun getStopIcon() = android.R.drawable.ic_media_pause

    override fun getStillIcon() = android.R.drawable.ic_menu_camera

    companion object {
        private const val CAMERA_FRONT = 1
        private const val CAMERA_BACK = 2
        private const val FLASH_OFF = 0
    }
}
