/*
 * Looks up a bitmap already cached in the context's cache directory and returns it as a File. It
 * returns null when path is null or no such file exists, and nothing is written here.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import java.io.File

internal class CachedBitmapFile(
    private val context: Context?,
    private val path: String?,
    private val fileName: String?
) : FileSource {

    override fun getFile(): File? {
        val localPath = path ?: return null

        val extension = MimeTypeMap.getFileExtensionFromUrl(localPath)
        // Example: path "img/a.jpg" gives extension "jpg", so fileName "42" maps to
        // cacheDir/42.jpg; any extension not containing "jpg" maps to a .png name.
        val compressFormat = if (extension.contains("jpg")) {
            Bitmap.CompressFormat.JPEG
        } else {
            Bitmap.CompressFormat.PNG
        }

        val directory = context?.cacheDir
        var file = File(
            directory, if (compressFormat == Bitmap.CompressFormat.PNG) {
                "$fileName.png"
            } else {
                "$fileName.jpg"
            }
        )

        if (file.exists()) {
            return file
        }

        return null
    }
}
