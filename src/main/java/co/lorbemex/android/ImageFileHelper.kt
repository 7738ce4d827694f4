/*
 * Helpers for image files: writing a Bitmap to a file, building an output file name whose
 * extension follows the compress format, choosing a format from a path's extension, and hashing a
 * path into a hex MD5 string.
 */
package co.lorbemex.android

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object ImageFileHelper {

    fun saveBitmap(bitmap: Bitmap, file: File, compressFormat: CompressFormat): Boolean {
        return try {
            // use closes the stream on success and on failure. The result depends only on whether
            // an IOException was thrown. PNG ignores the quality value.
            file.outputStream().use { stream ->
                bitmap.compress(compressFormat, 100, stream)
            }
            Logger.debug("Succeed to write a bitmap to file: %s", file.absolutePath)
            true
        } catch (e: IOException) {
            Logger.warning(e, "saveTempFile failed")
            false
        }
    }

    fun createOutputFile(
        dir: File?,
        name: String?,
        compressFormat: CompressFormat
    ): File {
        // A null name gives "null.png" or "null.jpg". A null dir makes the path relative, using
        // the filename alone.
        val filename = if (compressFormat === CompressFormat.PNG) {
            name + ".png"
        } else {
            name + ".jpg"
        }
        return File(dir, filename)
    }

    fun getCompressFormat(path: String): CompressFormat {
        val extension=MimeTypeMap.getFileExtensionFromUrl(path)
        // Example: "a/photo.jpg" gives JPEG. "photo.jpeg" yields "jpeg", which does not end in
        // "jpg", so it gives PNG, as does any other extension.
        return if (extension.endsWith("jpg")) CompressFormat.JPEG else CompressFormat.PNG
    }

    fun md5Hash(path: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md
                .digest(path.toByteArray())
            // Each byte is masked to 0..255 and padded to two hex digits, giving 32 characters.
            // Example: byte -1 becomes "ff" and byte 10 becomes "0a".
            return digest.map {
                (it.toInt() and 0xFF)
                    .toString(16)
                    .padStart(2, '0')
            }.reduce { str, it -> str + it }
        } catch (ignored: NoSuchAlgorithmException) {
            // Falls back to the path's hash code below.
        }
        return path.hashCode().toString()
    }
}
