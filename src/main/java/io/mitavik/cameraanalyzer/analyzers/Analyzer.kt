/*
 * Runs camera frames through a one-at-a-time analysis pipeline whose final step,
 * processVisionImage, each subclass supplies. analyzeImage and analyzeByteArray build an ML Kit
 * InputImage from an Image or raw bytes plus rotation data on a background coroutine, then pass it
 * to the subclass. An atomic flag rejects new frames until releaseImage clears it, so a subclass
 * must call releaseImage or stop after each frame or every later frame is dropped. Subclasses emit
 * results through publishResult into a shared flow that replays the latest value.
 */
package io.mitavik.cameraanalyzer.analyzers

import android.graphics.ImageFormat
import android.media.Image
import android.util.Size
import android.view.Surface
import com.google.mlkit.vision.common.InputImage
import util.result.Resource
import util.result.YuvConverter
import java.util.InvalidPropertiesFormatException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class Analyzer<S> {
    /**
     * SupervisorJob keeps a failed analysis coroutine from cancelling the whole scope, so later
     * frames can still launch.
     */
    protected val scope = CoroutineScope(SupervisorJob())

    /**
     * With a replay of one and DROP_OLDEST, emit never suspends, and new collectors and
     * latestResult see only the most recent result.
     */
    private val resultChannel = MutableSharedFlow<Resource<S>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Set when a frame is accepted and cleared only in releaseImage; both analyze methods check it
     * before starting.
     */
    private val analyzing = AtomicBoolean(false)
    private var analysisJob: Job? = null
    /**
     * Kept so releaseImage can close the frame later; it stays null for byte-array frames.
     */
    private var currentImage: Image? = null
    private var completionCallback: (() -> Unit)? = null

    /**
     * Processes an [InputImage] of the given size and rotation.
     */
    abstract suspend fun processVisionImage(
        visionImage: InputImage,
        size: Size,
        rotation: Int
    )

    private suspend fun convertByteArrayWithMetadataToVisionImage(
        byteArray: ByteArray, metadata: FrameConfig
    ): InputImage =
        withContext(Dispatchers.Default) {
            InputImage.fromByteArray(byteArray, metadata.width, metadata.height, metadata.rotation, metadata.format)
        }

    private suspend fun convertImageWithMetadataToVisionImage(
        image: Image, metadata: FrameConfig
    ): InputImage =
        withContext(Dispatchers.Default) {
            InputImage.fromByteBuffer(YuvConverter.copyToBuffer(image), metadata.width, metadata.height, metadata.rotation, metadata.format)
        }

    /**
     * Releases the currentImage for the next pass. Call this method when you are finished with the
     * current image.
     */
    fun releaseImage() {
        // The callback is read and cleared before it runs, so a second releaseImage call does not
        // invoke it again.
        val callback = completionCallback
        completionCallback = null
        callback?.invoke()
        System.currentTimeMillis()
        currentImage?.close()
        currentImage = null
        // Cleared last, so no new frame is accepted until the previous one is closed.
        analyzing.set(false)
    }

    /**
     * Cancels the analysis job and releases the current image.
     */
    fun stop() {
        analysisJob?.cancel()
        releaseImage()
    }

    val resultsFlow: Flow<Resource<S>>
        get() = resultChannel

    val latestResult: Resource<S>? get() = resultChannel.replayCache.lastOrNull()

    fun isAnalyzing() = analyzing.get()

    protected suspend fun publishResult(resource: Resource<S>) {
        resultChannel.emit(resource)
    }

    fun analyzeImage(
        image: Image,
        displayRotation: Int,
        sensorOrientation: Int
    ) {
        // A frame that arrives while another is in flight is dropped, not queued, and is not
        // stored or closed here.
        if (isAnalyzing()) return
        analyzing.set(true)
        currentImage = image
        analysisJob = scope.launch(Dispatchers.Default) {
            image.run {
                try {
                    val rotationCompensation =
                        getRotationCompensation(displayRotation, sensorOrientation)
                    val metadata = FrameConfig.Builder()
                        .setFormat(toFirebaseFormat(format))
                        .setHeight(height)
                        .setWidth(width)
                        .setRotation(rotationCompensation)
                        .build()
                    // Conversion runs on Dispatchers.Default through YuvConverter, using the
                    // mapped format and compensated rotation from the metadata.
                    val visionImage = convertImageWithMetadataToVisionImage(image, metadata)
                    processVisionImage(
                        visionImage,
                        Size(width, height),
                        rotationCompensation
                    )
                } catch (ex: Exception) {
                    // Any failure, including the exception toFirebaseFormat throws for an
                    // unsupported format, cancels the job and releases the frame so the next one
                    // can be accepted.
                    stop()
                }
            }
        }
    }

    fun analyzeByteArray(
        data: ByteArray,
        format: Int,
        height: Int,
        width: Int,
        displayRotation: Int,
        sensorOrientation: Int,
        completeion: () -> Unit
    ) {
        if (isAnalyzing()) return
        // This callback is kept and runs once, on the next releaseImage().
        completionCallback = completeion
        analyzing.set(true)
        analysisJob = scope.launch(Dispatchers.Default) {
            data.run {
                try {
                    val rotationCompensation =
                        getRotationCompensation(displayRotation, sensorOrientation)
                    val metadata = FrameConfig.Builder()
                        .setFormat(toFirebaseFormat(format))
                        .setHeight(height)
                        .setWidth(width)
                        .setRotation(rotationCompensation)
                        .build()
                    val visionImage = convertByteArrayWithMetadataToVisionImage(data, metadata)
                    processVisionImage(
                        visionImage,
                        Size(width, height),
                        rotationCompensation
                    )
                } catch (ex: Exception) {
                    // Releasing here also runs the stored completion callback, so the caller hears
                    // back even when analysis fails.
                    stop()
                }
            }
        }
    }

    companion object {

        @Throws(InvalidPropertiesFormatException::class)
        fun toFirebaseFormat(format: Int): Int {
            return when (format) {
                ImageFormat.NV21 -> ImageFormat.NV21
                ImageFormat.YUV_420_888 -> ImageFormat.YV12
                else -> throw InvalidPropertiesFormatException("Format Not Allowed For Images")
            }
        }

        /**
         * Looks up a base angle for the display rotation, then adds the sensor orientation and 270
         * modulo 360. For example, ROTATION_0 with sensor 90 gives (90 + 90 + 270) % 360 = 90, and
         * ROTATION_90 with sensor 270 gives (0 + 270 + 270) % 360 = 180.
         */
        fun getRotationCompensation(displayRotation: Int, sensorOrientation: Int): Int {
            // Unknown display rotations get no compensation
            var rotationCompensation = rotationMap[displayRotation] ?: return 0
            rotationCompensation =
                (rotationCompensation + sensorOrientation + 270) % 360

            return rotationCompensation
        }

        /**
         * Base angles keyed by Surface rotation constants; a rotation missing from this map makes
         * getRotationCompensation return 0.
         */
        private val rotationMap = hashMapOf(
            Surface.ROTATION_0 to 90,
            Surface.ROTATION_90 to 0,
            Surface.ROTATION_180 to 270,
            Surface.ROTATION_270 to 180
        )
    }
}
