/*
 * Decodes image files into bitmaps and shapes them for display. decodeFile reads the image bounds
 * first, picks a power-of-two sample size from the TargetSize, decodes through the file's
 * descriptor and then rotates the result by the EXIF orientation. roundCorners masks a bitmap into
 * a rounded rectangle. The class holds no state beyond the target size.
 */
package co.lorbemex.android

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

internal class ImageRequestDecoder(private val decodeOptions: TargetSize) {

    /**
     * Decodes the file through its file descriptor, downsampling to the decode options
     * and rotating by the EXIF orientation.
     *
     * @param imgFile file to decode
     * @return decoded bitmap
     */
    fun decodeFile(imgFile: File): Bitmap? {
        var bitmap: Bitmap? = null
        val fis: FileInputStream
        var fd: FileDescriptor?
        try {
            fis = FileInputStream(imgFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // A missing file yields null rather than an exception.
            return null
        }

        try {
            fd = fis.fd
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        val opts = BitmapFactory.Options()

        // if decode options are set [calculate sample size and set decode options acordingly]
        if (decodeOptions.width > 0 && decodeOptions.height > 0) {
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd, null, opts)
            val imageHeight = opts.outHeight
            val imageWidth = opts.outWidth
            var scale = 1
            if (imageHeight > decodeOptions.height || imageWidth > decodeOptions.width) {
                val halfHeight = imageHeight / 2
                val halfWidth = imageWidth / 2
                scale = 1
                while (true) {
                    // Doubles scale until either half-dimension divided by it would fall below the
                    // target. Example: a 4000x3000 image with a 1000x750 target has halves of
                    // 2000x1500. At scale 2 these give 1000x750, which is not below the target, so
                    // scale goes to 4, where 500 < 1000 stops the loop.
                    if (halfHeight / scale < decodeOptions.height || halfWidth / scale < decodeOptions.width) {
                        break
                    }
                    scale *= 2
                }
            }
            opts.inSampleSize = scale
        }
        opts.inJustDecodeBounds = false
        bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts)

        IoUtils.closeQuietly(fis)

        // rotate image if needed
        try {
            val exif = ExifInterface(imgFile.path)
            // 1 is the normal orientation, used when the tag is absent.
            var orientation = 1

            val attr = exif.getAttribute(ExifInterface.TAG_ORIENTATION)

            if (attr != null) {
                orientation = attr.toInt()
            }

            var rotate = 0
            // Only the three pure rotations are applied; mirrored and other values leave rotate at
            // 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                else -> {
                }
            }

            if (rotate != 0) {
                // Getting width & height of the given image.
                val w = bitmap!!.width
                val h = bitmap.height

                // Setting pre rotate
                val mtx = Matrix()
                mtx.postRotate(rotate.toFloat())

                // Rotating Bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
            }
        } catch (e: IOException) {
            //read orientation exif should not stop the image decoding process
        }

        return bitmap
    }

    fun roundCorners(source: Bitmap, dp: Int): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, source.width, source.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        // Clears the output to fully transparent, so pixels outside the rounded shape stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0)
        // dp is used as given for both corner radii, in canvas pixels.
        canvas.drawRoundRect(rectF, dp.toFloat(), dp.toFloat(), paint)

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which clips the
        // corners.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, rect, rect, paint)

        return output
    }
}
