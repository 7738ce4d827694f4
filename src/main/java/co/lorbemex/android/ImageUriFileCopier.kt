/*
 * Copies the image behind a URI into the app cache directory and returns the copied file, or null
 * if no file exists afterwards. The format is picked first: from the MIME type for content URIs,
 * or from the URL extension for http, https and file URIs. That format chooses a .png or .jpg
 * name, and the URI's stream is then copied into that file.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException

class ImageUriFileCopier(
    private val context: Context?,
    private val uri: Uri,
    private val fileName: String?
) : FileSource {

    override fun getFile(): File? {
        val format = getPictureFormat()

        val file = getCopyToCacheFile(format)
        try {
            context?.contentResolver?.openInputStream(uri).use {
                FileUtils.copyStreamToFile(it, file)
            }
        } catch (e: IOException) {
            // An IOException is only printed; the existence check below decides the result.
            e.printStackTrace()
        }
        return if (file.exists()) file else null
    }

    private fun getCopyToCacheFile(format: Bitmap.CompressFormat): File {
        val fileName = if (format === Bitmap.CompressFormat.PNG) {
            File(
                context?.cacheDir, "$fileName.png"
            )
        } else {
            File(
                context?.cacheDir, "$fileName.jpg"
            )
        }
        return fileName
    }

    private fun getPictureFormat(): Bitmap.CompressFormat {
        return if (uri.scheme == "content") {
            val mimeType = context?.contentResolver?.getType(uri)
            val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            toBitmapFormat(fileExtension)

        } else if (uri.scheme?.startsWith("http") == true || uri.scheme == "file") {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            toBitmapFormat(fileExtension)

        } else {
            // Any other scheme, or none, defaults to PNG.
            Bitmap.CompressFormat.PNG
        }
    }

    private fun toBitmapFormat(fileExtension: String?): Bitmap.CompressFormat {
        return fileExtension?.let {
            when {
                // Matching is by substring: an extension containing jpg gives JPEG, and anything
                // else, including a null or unknown extension, gives PNG.
                it.contains("jpg") -> Bitmap.CompressFormat.JPEG
                else -> Bitmap.CompressFormat.PNG
            }
        } ?: Bitmap.CompressFormat.PNG
    }
}
