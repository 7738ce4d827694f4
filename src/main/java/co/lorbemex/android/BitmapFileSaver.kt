/*
 * Filter that writes a bitmap to the cache directory as fileName, in the format chosen from ext.
 * It accepts a bitmap only when no such file existed and saving succeeded; without an extension it
 * rejects every bitmap.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap

class BitmapFileSaver(
        private val context: Context?,
        private val ext: String?,
        private val fileName: String?
) : BitmapFilter {

    override fun accept(bitmap: Bitmap): Boolean {
        val currentExt = ext ?: return false
        val compressFormat = ImageFileHelper.getCompressFormat(currentExt)
        val outputFile = ImageFileHelper.createOutputFile(context?.cacheDir, fileName,
                compressFormat)
        return !outputFile.exists()
                && ImageFileHelper.saveBitmap(bitmap, outputFile, compressFormat)
    }
}
