/*
 * Copies the cropped area of a YUV_420_888 Image into one heap ByteBuffer. The buffer holds the
 * full Y plane, then V and U bytes interleaved in NV21 order. The buffer is kept between calls and
 * grown only when too small. Each call therefore overwrites the bytes returned by the previous
 * one, and all callers share that buffer.
 */
package util.result

import android.graphics.ImageFormat
import android.media.Image
import java.nio.ByteBuffer

object YuvConverter {

    private var outputBuffer: ByteBuffer? = null

    fun copyToBuffer(image: Image): ByteBuffer {
        val crop = image.cropRect
        val width = crop.width()
        val height = crop.height()

        val planes = image.planes
        val rowData = ByteArray(planes[0].rowStride)

        val channelOffset = 0
        val outputStride = 1
        var channelOffset2 = 0
        var outputStride2 = 1
        var planeBuffer: ByteBuffer
        var rowStride: Int
        var pixelStride: Int
        var shift: Int

        // At 12 bits per pixel, a 640x480 crop needs 460800 bytes.
        val outputImageSize =
            width * height * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8

        if (outputBuffer == null || outputBuffer!!.capacity() < outputImageSize) {
            outputBuffer = ByteBuffer.allocate(outputImageSize)
        } else {
            // Only the position and limit are reset; the writes below go straight to array() at
            // explicit offsets.
            outputBuffer!!.clear()
        }

        for (planeIndex in 0..2) {
            when (planeIndex) {
                0 -> {
                    channelOffset2 = channelOffset
                    outputStride2 = outputStride

                }
                1 -> {
                    // U fills the odd slots after the luma, and V below fills the even slots
                    // starting at width*height.
                    channelOffset2 = width * height + 1
                    outputStride2 = 2

                }
                2 -> {
                    channelOffset2 = width * height
                    outputStride2 = 2
                }
            }

            planeBuffer = planes[planeIndex].buffer
            rowStride = planes[planeIndex].rowStride
            pixelStride = planes[planeIndex].pixelStride

            // Chroma planes are half size in both directions, so a width of 640 gives 320 samples
            // per row and the crop offsets are halved too.
            shift = if (planeIndex == 0) 0 else 1

            val w = width shr shift
            val h = height shr shift

            planeBuffer.position((crop.top shr shift) * rowStride + (crop.left shr shift) * pixelStride)

            for (row in 0 until h) {
                val length: Int
                // Bulk copy applies only when source bytes are contiguous and the destination is
                // packed, which holds only for a luma plane with pixelStride 1.
                if (pixelStride == 1 && outputStride2 == 1) {
                    length = w
                    planeBuffer[outputBuffer!!.array(), channelOffset2, length]
                    channelOffset2 += length
                } else {
                    // Reads up to the last needed sample only; w 320 with pixelStride 2 reads 639
                    // bytes, not a full row stride.
                    length = (w - 1) * pixelStride + 1
                    planeBuffer[rowData, 0, length]

                    for (col in 0 until w) {
                        outputBuffer!!.array()[channelOffset2] = rowData[col * pixelStride]
                        channelOffset2 += outputStride2
                    }
                }

                // Skips row padding between rows but not after the last row, where the plane may
                // end.
                if (row < h - 1) {
                    planeBuffer.position(planeBuffer.position() + rowStride - length)
                }
            }
        }

        return outputBuffer!!

    }
}
