/*
 * Caches drawables by resource id in one process-wide LruCache held by a lazily created singleton.
 * getDrawable asks getCachedDrawable first. On a hit it builds a fresh drawable from the cached
 * constant state with the caller's resources. On a miss, loadDrawable loads through ContextCompat,
 * stores a separate copy and returns the loaded drawable. All cache reads and writes synchronize
 * on the cache object.
 */
package io.mitavik.utils.cache

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.core.content.ContextCompat
import kotlin.LazyThreadSafetyMode

class LRUImageCache {

    companion object {

        private val imageCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LRUImageCache() }

        @JvmStatic
        fun getInstance(): LRUImageCache {
            return imageCache
        }
    }

    private val maxSize = 10 * 1024 * 1024 // 10MiB
    private val cache = LruCache<String, Any>(maxSize)

    private fun getCachedDrawable(resId: Int): Drawable? {
        synchronized(cache) {
            return cache[resId.toString()] as? Drawable
        }
    }

    private fun loadDrawable(context: Context, resId: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, resId)
        val cached = drawable?.constantState?.newDrawable()
        synchronized(cache) {
            // The null check inside the lock keeps the first stored copy when two threads load the
            // same id at once.
            if (cached != null && cache[resId.toString()] == null) {
                cache.put(resId.toString(), cached)
            }
        }
        return drawable
    }

    /**
     * Entries are keyed by resource id only, so later callers get a new drawable built from the
     * state first loaded through any context.
     */
    fun getDrawable(context: Context, resId: Int): Drawable? {
        return getCachedDrawable(resId)?.constantState?.newDrawable(context.resources)
            ?: loadDrawable(context, resId)
    }
}
