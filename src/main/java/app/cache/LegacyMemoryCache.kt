/*
 * Declares a bitmap memory cache keyed by Coil keys, without priorities.
 */
package app.cache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface LegacyMemoryCache {
  fun get(key: MemoryCache.Key): MemoryCache.Value?
  fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>)
  fun trimMemory(level: Int)
}
