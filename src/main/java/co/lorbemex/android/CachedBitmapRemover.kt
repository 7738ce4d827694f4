/*
 * Deletes a cached image file from the app cache directory when offered a bitmap, ignoring the
 * bitmap itself; a null path gives false.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import java.io.File

class CachedBitmapRemover(
  private val context: Context?,
  private val path: String?,
  private val name: String?
) : BitmapFilter {

  override fun accept(bitmap: Bitmap): Boolean {
    val imageUrl = path ?: return false
    val extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl)
    // Only an extension containing "jpg" picks JPEG, so a ".jpeg" or extensionless path targets
    // name.png.
    val compressFormat =
      if (extension.contains("jpg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG

    val cacheDir = context?.cacheDir
    val fileName = if (compressFormat == Bitmap.CompressFormat.PNG) "$name.png" else "$name.jpg"
    val file = File(cacheDir, fileName)
    return file.exists() && file.delete()
  }

}
