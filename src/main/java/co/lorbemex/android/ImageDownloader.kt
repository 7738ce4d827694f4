/*
 * Downloads the URL into the app cache directory as fileName plus a .jpg or .png suffix and
 * returns that file, or null when there is no URL or an IOException occurs. The response stream is
 * copied straight into the file, and the connection is disconnected on success and on every error
 * path.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ImageDownloader(
    val context: Context?,
    val url: String?,
    val fileName: String?
) : FileSource {
    override fun getFile(): File? {
        val url = url ?: return null
        var urlConnection: HttpURLConnection? = null
        val file: File
        return try {
            val format: Bitmap.CompressFormat
            // Any extension containing jpg picks JPEG and every other one PNG, so photo.jpg is
            // saved as fileName plus .jpg and photo.webp as fileName plus .png.
            if (MimeTypeMap.getFileExtensionFromUrl(url).contains("jpg")) {
                format = Bitmap.CompressFormat.JPEG
            } else {
                format = Bitmap.CompressFormat.PNG
            }
            file = File(
                context?.cacheDir,
                if (format == Bitmap.CompressFormat.PNG) Strings.concat(
                    fileName,
                    ".png"
                ) else Strings.concat(fileName, ".jpg")
            )
            urlConnection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            urlConnection.inputStream.use { inputStream ->
                FileUtils.copyStreamToFile(
                    inputStream,
                    file
                )
            }
            urlConnection.disconnect()
            if (file.exists()) file else null
        } catch (e: IOException) {
            e.printStackTrace()
            urlConnection?.disconnect()
            null
        } catch (e: Throwable) {
            urlConnection?.disconnect()
            throw e
        }

    }
}
