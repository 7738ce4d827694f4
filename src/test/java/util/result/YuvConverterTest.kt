package util.result

import android.app.Application
import android.graphics.ImageFormat
import android.media.Image
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YuvConverterTest {

    private fun plane(rowStride: Int, pixelStride: Int, bytes: ByteArray) = object : Image.Plane() {
        private val buffer = ByteBuffer.wrap(bytes)
        override fun getRowStride() = rowStride
        override fun getPixelStride() = pixelStride
        override fun getBuffer() = buffer
    }

    /** A camera frame of width x height: luma bytes 1, chroma bytes 2 (U) and 3 (V), interleaved as cameras give them. */
    private fun frame(width: Int, height: Int) = object : Image() {
        init { mIsImageValid = true }
        private val planes = arrayOf(plane(width, 1, ByteArray(width * height) { 1 }),
            plane(width, 2, ByteArray(width * height / 2 - 1) { 2 }), plane(width, 2, ByteArray(width * height / 2 - 1) { 3 }))
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = planes
        override fun close() {}
    }

    /** A larger frame after a smaller one, as when the camera reopens at another preview size, is converted whole. */
    @Test
    fun aLargerFrameAfterASmallerOneIsConverted() {
        YuvConverter.copyToBuffer(frame(4, 2))
        val nv21 = YuvConverter.copyToBuffer(frame(8, 4)).array()
        assertEquals(listOf<Byte>(1, 3, 2), listOf(nv21[31], nv21[32], nv21[33]))
        assertEquals(listOf<Byte>(3, 2), listOf(nv21[46], nv21[47]))
    }
}
