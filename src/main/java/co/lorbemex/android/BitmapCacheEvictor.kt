/*
 * Accepts every bitmap, removing its cacheKey entry from BitmapCache.helper on each check.
 */
package co.lorbemex.android

import android.graphics.Bitmap

/**
 * @suppress
 */
internal class BitmapCacheEvictor(private val cacheKey: String) : BitmapFilter {
    override fun accept(bitmap: Bitmap): Boolean {
        BitmapCache.helper.remove(cacheKey)

        return true
    }
}
