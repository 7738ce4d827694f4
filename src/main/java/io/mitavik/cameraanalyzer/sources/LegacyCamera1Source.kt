package io.mitavik.cameraanalyzer.sources

import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Size
import android.view.Display
import android.view.TextureView
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import util.result.ResourceState

/**
 * Camera source on the old camera API, for devices that can't afford Camera2: the back camera's
 * default preview goes to the texture view, and each NV21 preview frame goes to the analyzer.
 */
@Suppress("DEPRECATION")
class LegacyCamera1Source(display: Display, analyzer: Analyzer<*>?) : CameraSource(display, analyzer) {

    private var camera: Camera? = null

    override fun isOpen(): Boolean = camera != null

    override fun openCamera(quality: ResourceState, textureView: TextureView) {
        if (camera != null) return
        val info = Camera.CameraInfo()
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
            Camera.getCameraInfo(id, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: return
        val opened = Camera.open(cameraId)
        val size = opened.parameters.previewSize
        previewSize = Size(size.width, size.height)
        opened.setPreviewTexture(textureView.surfaceTexture)
        opened.setPreviewCallback { data, _ ->
            analyzer?.analyzeByteArray(data, ImageFormat.NV21, size.height, size.width, display.rotation, info.orientation) {}
        }
        opened.startPreview()
        camera = opened
    }

    override fun close() {
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }
}
