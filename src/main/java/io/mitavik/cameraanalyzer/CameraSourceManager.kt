/*
 * Chooses once, at construction, between a legacy Camera1 source and a Camera2 source, then opens
 * it on demand against a TextureView. The choice rests on device memory and 64-bit ABI support and
 * never changes for the instance. ON_STOP closes the current source and ON_DESTROY drops it, so a
 * later start builds a new one. The companion builds the manager from system services and
 * registers it and the camera view as lifecycle observers. It also passes a viewfinder's bounds to
 * the barcode analyzer once the viewfinder is ready.
 */
package io.mitavik.cameraanalyzer

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Build
import android.view.Display
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.sources.Camera2Source
import io.mitavik.cameraanalyzer.sources.CameraSource
import io.mitavik.cameraanalyzer.sources.LegacyCamera1Source
import io.mitavik.cameraanalyzer.views.CameraView
import io.mitavik.cameraanalyzer.views.ViewFinderView
import util.result.ResourceState
import android.app.Activity
import android.util.Size

class CameraSourceManager(
    private val defaultDisplay: Display,
    private val cameraManager: CameraManager,
    activityManager: ActivityManager,
    private val analyzer: Analyzer<*>?
) : LifecycleObserver {

    /**
     * If a low memory device or a device without 64-bit ABIs is detected,
     * it will use the legacy Camera1 source otherwise it will use the Camera2 source
     */
    private val useLegacyCamera = shouldUseLegacyCamera(activityManager)

    /**
     * Null until the first start and again after ON_DESTROY; start checks it to avoid reopening a
     * source that is already open.
     */
    private var cameraSource: CameraSource? = null

    private fun isLowMemoryDevice(activityManager: ActivityManager): Boolean {
        val memoryInfo = ActivityManager.MemoryInfo()
            .also { activityManager.getMemoryInfo(it) }
        // Converts bytes to GiB: for example, 2147483648 bytes gives 2.0, which is under 2.1 and
        // counts as low memory.
        val totalMemory = memoryInfo.totalMem.toFloat() / 1024 / 1024 / 1024
        return totalMemory < 2.1f
    }

    /**
     * Builds a fresh source on each call and stores it before opening, so stop and the open check
     * in start both see this instance.
     */
    private fun startCameraSource(resourceState: ResourceState, textureView: TextureView) {
        val source = if (useLegacyCamera) {
            LegacyCamera1Source(defaultDisplay, analyzer)
        } else {
            Camera2Source(cameraManager, defaultDisplay, analyzer)
        }
        cameraSource = source
        source.openCamera(resourceState, textureView)
    }

    private fun shouldUseLegacyCamera(activityManager: ActivityManager): Boolean =
        isLowMemoryDevice(activityManager) || Build.SUPPORTED_64_BIT_ABIS.isEmpty()

    @SuppressLint("MissingPermission")
    fun start(resourceState: ResourceState, textureView: TextureView) {
        val source = cameraSource
        // A source closed by ON_STOP is replaced here, not reopened.
        if (source == null || !source.isOpen()) {
            startCameraSource(resourceState, textureView)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        cameraSource?.close()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cameraSource = null
    }

    companion object {

        fun create(
            cameraView: CameraView,
            lifecycle: Lifecycle,
            display: Display,
            context: Context,
            analyzer: Analyzer<*>?
        ): CameraSourceManager {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            return CameraSourceManager(
                display,
                cameraManager,
                activityManager,
                analyzer
            ).also {
                // The view is registered on the same lifecycle as the manager, so both receive the
                // ON_STOP and ON_DESTROY events.
                lifecycle.addObserver(cameraView)
                lifecycle.addObserver(it)
            }
        }

        fun setupViewFinder(viewFinderView: ViewFinderView, analyzer: BarcodeAnalyzer) {
            // Acts only when the view reports ready, because the width, height and finder rect are
            // read at that point; the context is cast to Activity to get the display rotation, so
            // the view must live in an Activity.
            viewFinderView.viewReady = {
                if (it) {
                    val rect = viewFinderView.viewFinderRect
                    val size = Size(viewFinderView.width, viewFinderView.height)

                    analyzer.setViewBounds(
                        rect,
                        size,
                        (viewFinderView.context as Activity).windowManager.defaultDisplay.rotation
                    )
                }
            }
        }
    }
}
