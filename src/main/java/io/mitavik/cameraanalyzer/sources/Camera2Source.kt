/*
 * Runs the first back-facing camera through Camera2 and streams its frames into a preview texture
 * and, when an analyzer is given, into a YUV ImageReader whose frames go to that analyzer.
 * openCamera starts a background thread, picks the camera and preview size, builds the output
 * surfaces, takes cameraLock and asks CameraManager to open the device. stateCallback.onOpened
 * then stores the device, frees the lock and creates the capture session, whose onConfigured sets
 * a repeating preview request. close tears down the session, device, reader and analyzer under the
 * same lock, then stops the background thread.
 */
package io.mitavik.cameraanalyzer.sources

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Display
import android.view.Surface
import android.view.TextureView
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import util.result.CompareSizesByArea
import util.result.ResourceState
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class Camera2Source(private val cameraManager: CameraManager,
                    defaultDisplay: Display,
                    analyzer: Analyzer<*>?) : CameraSource(defaultDisplay, analyzer) {

    companion object {

        /**
         * Keeps only choices within the max bounds whose shape matches physicalSize, then takes
         * the smallest that covers the texture view, otherwise the largest that does not. choices
         * must be non-empty, since the last fallback reads choices[0].
         */
        private fun chooseBestSize(choices: List<Size>,
                                   textureViewWidth: Int,
                                   textureViewHeight: Int,
                                   maxWidth: Int,
                                   maxHeight: Int,
                                   physicalSize: Size) : Size {

            val bigEnough = ArrayList<Size>()
            val notBigEnough = ArrayList<Size>()

            val w = physicalSize.width
            val h = physicalSize.height

            choices
                    .filter {
                        // The shape test uses integer maths: with physicalSize 4000x3000, 1280x960
                        // passes (1280*3000/4000 = 960) but 1280x720 is dropped.
                        it.width <= maxWidth && it.height <= maxHeight &&
                                it.height == it.width * h / w
                    }
                    .forEach {
                        if (it.width >= textureViewWidth &&
                                it.height >= textureViewHeight) {

                            bigEnough.add(it)
                        } else {
                            notBigEnough.add(it)
                        }
                    }

            // Pick the smallest of those big enough. If there is no one big enough, pick the
            // largest of those not big enough.
            return when {
                bigEnough.size > 0 -> Collections.min(bigEnough, CompareSizesByArea())
                notBigEnough.size > 0 -> Collections.max(notBigEnough, CompareSizesByArea())
                else -> {
                    // Reached when no choice passes the filter; this size ignores both the bounds
                    // and the aspect check.
                    choices[0]
                }
            }
        }
    }

    /**
     * Filled in by chooseOutputSize before isDimensionSwapped reads it; it stays 0 until a camera
     * has been set up.
     */
    private var sensorOrientation: Int = 0
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var imageReader : ImageReader? = null
    private var cameraDevice : CameraDevice? = null
    private var captureSession : CameraCaptureSession? = null
    private var surfaces : List<Surface> = listOf()
    /**
     * Single permit shared by opening and closing: openCamera holds it until onOpened or
     * onDisconnected gives it back, and closeCamera holds it for its whole teardown, so a close
     * waits for a pending open.
     */
    private val cameraLock = Semaphore(1)
    private val lensFacing = CameraCharacteristics.LENS_FACING_BACK

    /**
     * Runs on backgroundHandler. A dropped frame is closed at once, because the reader holds only
     * two images and unclosed ones would stall later frames.
     */
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        val image = reader.acquireNextImage() ?: return@OnImageAvailableListener

        // Drop the frame when there is no analyzer or it is still busy.
        if (analyzer == null || analyzer.isAnalyzing()) {
            image.close()
            return@OnImageAvailableListener
        }

        analyzer.analyzeImage(image, Surface.ROTATION_0, defaultDisplay.rotation)
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onDisconnected(camera: CameraDevice) {
            // Before onOpened the open still holds the permit, so it is released here.
            if (cameraDevice == null) cameraLock.release()
            camera.close()
            // close acquires cameraLock, so the permit still held by a pending open must be
            // released first, or this callback would block on its own thread.
            close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            // Every error code is handled like a disconnect.
            onDisconnected(camera)
        }

        override fun onOpened(cameraDevice: CameraDevice) {
            this@Camera2Source.cameraDevice = cameraDevice

            cameraLock.release()

            // Uses the surfaces openCamera stored before opening, so that list must be set before
            // CameraManager.openCamera is called.
            this@Camera2Source.createCaptureSession(this@Camera2Source.surfaces)
        }
    }


    /**
     * True when the sensor axes are perpendicular to the display axes, for example display at
     * ROTATION_0 with sensorOrientation 90. Any other rotation value yields false.
     */
    private fun isDimensionSwapped(displayRotation: Int): Boolean {
        var swappedDimensions = false
        when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true
                }
            }

            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true
                }
            }
            else -> "Display rotation is invalid: $displayRotation"
        }

        return swappedDimensions
    }

    /**
     * Closes the session before the device and the device before the reader, then stops the
     * analyzer; an interrupted wait for the permit becomes a RuntimeException.
     */
    private fun closeCamera() {
        try {
            cameraLock.acquire()

            captureSession?.close()
            captureSession = null

            cameraDevice?.close()
            cameraDevice = null

            imageReader?.close()
            imageReader = null

            analyzer?.stop()
        } catch(e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)

        } finally {
            cameraLock.release()
        }
    }

    @Throws(CameraAccessException::class)
    fun getAutoFocusMode(): Int? {
        // Returns null when no device is open; the !! below throws if the camera reports no
        // autofocus modes.
        val device = cameraDevice ?: return null
        val characteristics = cameraManager.getCameraCharacteristics(device.id)
        val availableAutoFocusModes = characteristics[CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES]!!

        // Prefer continuous-picture autofocus, then auto, otherwise turn autofocus off.
        return when {
            availableAutoFocusModes.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) -> {
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            }
            availableAutoFocusModes.contains(CameraMetadata.CONTROL_AF_MODE_AUTO) -> {
                CaptureRequest.CONTROL_AF_MODE_AUTO
            }
            else -> {
                CaptureRequest.CONTROL_AF_MODE_OFF
            }
        }
    }

    private fun createCaptureSession(surfaces: List<Surface>) {
        try {
            // With a null handler the session callbacks use the calling thread's looper, which is
            // the background thread when called from onOpened.
            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onClosed(session: CameraCaptureSession) {
                    super.onClosed(session)

                    // Quits the background thread once the session has closed.
                    backgroundThread?.quitSafely()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    // A failed configuration tears down the camera and the background thread.
                    close()
                }

                override fun onConfigured (session: CameraCaptureSession) {
                    // Builds the preview request.
                    val previewBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW) ?: return

                    // Sets the autofocus mode in the request builder.
                    val autoFocusMode = getAutoFocusMode()
                    if (autoFocusMode != null) {
                        previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, autoFocusMode)
                    }

                    // Every stored surface becomes a target, so preview and analyzer frames come
                    // from one repeating request.
                    surfaces.forEach { surface ->
                        previewBuilder.addTarget(surface)
                    }

                    // Usually does nothing here, since openCamera already started the thread; it
                    // restarts one if it has ended.
                    startBackgroundThread()

                    // Starts displaying the preview.
                    val previewRequest = previewBuilder.build()

                    // The background thread was just started, so backgroundHandler exists.
                    try {
                        session.setRepeatingRequest(previewRequest, null, backgroundHandler!!)
                    } catch (e: CameraAccessException) {
                        // Only the camera is closed on this path; the background thread keeps
                        // running.
                        closeCamera()
                    }
                }
            }, null)
        } catch (e: CameraAccessException) {
            // Any access failure while creating the session shuts everything down.
            close()
        }
    }

    /**
     * Returns null when the camera has no stream map or no YUV_420_888 output sizes. The size is
     * picked from the SurfaceTexture sizes and is also used for the analyzer's reader.
     */
    private fun chooseOutputSize(
            characteristics: CameraCharacteristics,
            textureView: TextureView): Size? {

        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return null

        // The analyzer reads YUV_420_888 frames; without such output sizes there is nothing to choose.
        val analyzerInputSize = listOf(*map.getOutputSizes(ImageFormat.YUV_420_888))

        if (analyzerInputSize.isEmpty()) return null

        val displayRotation = display.rotation
        // Stored before isDimensionSwapped below, which reads the field.
        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val isSwapped = isDimensionSwapped(displayRotation)

        // Get device display size
        val displaySize = Point().apply {
            display.getSize(this)
        }
        var rotatedPreviewWidth = textureView.width
        var rotatedPreviewHeight = textureView.height
        var maxPreviewWidth = displaySize.x
        var maxPreviewHeight = displaySize.y

        // Puts the texture size and display bounds in sensor orientation: a 1080x2340 portrait
        // display with sensor 90 gives bounds 2340x1080, later capped to 1920x1080.
        if (isSwapped) {
            rotatedPreviewWidth = textureView.height
            rotatedPreviewHeight = textureView.width
            maxPreviewWidth = displaySize.y
            maxPreviewHeight = displaySize.x
        }

        // Caps the bounds at 1920x1080 after any swap.
        if (maxPreviewWidth > 1920) {
            maxPreviewWidth = 1920
        }

        if (maxPreviewHeight > 1080) {
            maxPreviewHeight = 1080
        }

        val aspectRatio = rotatedPreviewWidth.toFloat() / rotatedPreviewHeight

        val SurfaceTextureTargetSize = map.getOutputSizes(SurfaceTexture::class.java)

        val bestAspectRatio = SurfaceTextureTargetSize.fold(0.0f) { bestAspect, size ->
            val width = if(sensorOrientation == 90 || sensorOrientation == 270) {
                size.width.toFloat()
            } else {
                size.height.toFloat()
            }
            val height = if(sensorOrientation == 90 || sensorOrientation == 270) {
                size.height.toFloat()
            } else {
                size.width.toFloat()
            }
            val candidateAspectRatio = width / height

            if(candidateAspectRatio == aspectRatio ||
                    (candidateAspectRatio < aspectRatio &&
                            candidateAspectRatio > bestAspect)) {
                candidateAspectRatio
            } else {
                bestAspect
            }
        }

        val choices = SurfaceTextureTargetSize.toList()
        // The largest output gives the reference shape that chooseBestSize matches against.
        val largest = Collections.max(choices, CompareSizesByArea())

        return chooseBestSize(
                choices,
                rotatedPreviewWidth,
                rotatedPreviewHeight,
                maxPreviewWidth,
                maxPreviewHeight,
                largest
        )
    }

    /**
     * Picks the first camera whose lens facing matches lensFacing, sets previewSize from it and
     * returns its id. It returns null when none matches or when camera access fails.
     */
    private fun setUpCameraOutputs(
            quality: ResourceState,
            textureView: TextureView): String? {

        try {

            val cameraIds = cameraManager.cameraIdList
            
            val availableCameras = mutableListOf<String>()

            for (cameraId in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)

                // Only cameras with the configured lens facing are used.
                val cameraLensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (cameraLensFacing == null || cameraLensFacing != lensFacing) {
                    continue
                }

                availableCameras.add(cameraId)
            }

            // No cameras available that meet the criteria.
            if (availableCameras.isEmpty()) {
                return null
            }

            val selectedCameraId = availableCameras.first()
            val characteristics = cameraManager.getCameraCharacteristics(selectedCameraId)

            previewSize = chooseOutputSize(characteristics, textureView)

            // Only an AutoFitTextureView gets the new aspect, with height passed first.
            previewSize?.let {
                (textureView as? AutoFitTextureView)?.setAspectRatio(
                        it.height,
                        it.width
                )
            }

            return selectedCameraId


        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Does nothing while the thread is alive; otherwise starts a new thread and binds a new
     * handler to its looper.
     */
    private fun startBackgroundThread() {
        if (this.backgroundThread?.isAlive == true) {
            return
        }

        this.backgroundThread = HandlerThread("CameraBackground")
        this.backgroundThread!!.start()
        this.backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        // quitSafely lets messages that are already due run, and join waits for the thread to end
        // before the fields are cleared; on the thread itself, quitSafely alone ends it. If the
        // join is interrupted, the old references stay set.
        backgroundThread?.quitSafely()
        try {
            if (backgroundThread != Thread.currentThread()) backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.toString()
        }
    }

    /**
     * True from onOpened until closeCamera or onDisconnected clears the device.
     */
    override fun isOpen(): Boolean {
        return cameraDevice != null
    }

    @SuppressLint("MissingPermission")
    override fun openCamera(quality: ResourceState, textureView: TextureView) {
        startBackgroundThread()

        val cameraId = setUpCameraOutputs(quality, textureView) ?: return

        val size = previewSize ?: return
        val surfaceTexture = textureView.surfaceTexture ?: return

        // We configure the size of default buffer to be the size of camera preview we want.
        surfaceTexture.setDefaultBufferSize(size.width, size.height)

        // This is the output Surface we need to start preview.
        val previewSurface = Surface(surfaceTexture)

        // Collects the output surfaces for the capture session.
        val surfaces = mutableListOf<Surface>()
        surfaces.add(previewSurface)

        this@Camera2Source.analyzer?.let {
            // The reader matches the preview size and holds at most two images; its listener runs
            // on backgroundHandler.
            imageReader = ImageReader.newInstance(size.width, size.height,
                    ImageFormat.YUV_420_888, 2).apply {
                setOnImageAvailableListener(onImageAvailableListener,
                        backgroundHandler)
            }

            surfaces.add(imageReader!!.surface)
        }

        // Kept for onOpened, which creates the capture session with these surfaces.
        this@Camera2Source.surfaces = surfaces.toList()


        try {
            // Waits up to 2500 ms for any close or earlier open to free the permit; the permit is
            // not held when this timeout throws.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            // Device, reader and session callbacks all run on the background handler.
            this@Camera2Source.cameraManager.openCamera(cameraId, this@Camera2Source.stateCallback, this@Camera2Source.backgroundHandler)


        } catch (e: CameraAccessException) {
            // Gives back the permit taken above, so a later open or close does not wait on it.
            cameraLock.release()
            e.toString()

        } catch (e: InterruptedException) {
            cameraLock.release()
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)

        }
    }

    /**
     * Closes the camera before stopping the thread. When this runs on the background thread
     * itself, the stop only quits the thread and skips the join.
     */
    override fun close() {
        closeCamera()
        stopBackgroundThread()
    }
}
