/*
 * Declares a bitmap memory cache keyed by Coil keys, where put also takes an integer priority.
 */
package app.cache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface MemoryCacheStore {
  fun get(key: MemoryCache.Key): MemoryCache.Value?
  fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, priority: Int)
  fun trimMemory(level: Int)
}
