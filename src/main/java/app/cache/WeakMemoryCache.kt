/*
 * Holds bitmaps through weak references, so the cache never keeps a bitmap alive by itself. Each
 * key maps to a list ordered by descending priority. get returns the first entry whose bitmap
 * still exists. Every get and put counts toward a periodic sweep of cleared references.
 */
package app.cache

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import androidx.annotation.VisibleForTesting
import coil.memory.MemoryCache
import java.lang.ref.WeakReference

internal class WeakMemoryCache : MemoryCacheStore {

  private val entriesByKey = mutableMapOf<MemoryCache.Key, MutableList<CacheEntry>>()

  private var operationCount = 0

  @Synchronized
  override fun get(key: MemoryCache.Key): MemoryCache.Value? {
    val cacheEntries = entriesByKey[key] ?: return null
    // The list is sorted, so this picks the highest-priority live bitmap and skips entries that
    // were collected.
    val result = cacheEntries.firstNotNullOfOrNull { cacheEntry ->
      cacheEntry.bitmapRef.get()?.let { bitmap -> MemoryCache.Value(bitmap, cacheEntry.extras) }
    }
    maybeTrim()
    return result
  }

  @Synchronized
  override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, priority: Int) {
    val cacheEntries = entriesByKey.getOrPut(key) { mutableListOf() }
    val bitmapIdentityHash = System.identityHashCode(bitmap)
    val bitmapRef = WeakReference(bitmap)
    // identityHash allows a cheap comparison before the reference itself is checked.
    val entry = CacheEntry(
      identityHash = bitmapIdentityHash,
      bitmapRef = bitmapRef,
      extras = extras,
      priority = priority,
    )
    // Entries are kept ordered by descending priority; the same bitmap is replaced in place.
    cacheEntries.apply {
      run insert@{
        repeat(size) { i ->
          val existing = this[i]
          // The new entry goes before the first entry whose priority is less than or equal to its
          // own. For example, putting priority 3 into [5,3,1] gives [5,new 3,3,1]. Only that one
          // slot is checked for the same bitmap.
          if (priority >= existing.priority) {
            if (existing.identityHash == bitmapIdentityHash &&
              existing.bitmapRef.get() === bitmap
            ) {
              this[i] = entry
            } else {
              add(i, entry)
            }
            return@insert
          }
        }
        add(entry)
      }
    }
    maybeTrim()
  }

  @Synchronized
  override fun trimMemory(level: Int) {
    // Ignores milder trim levels and the UI-hidden signal.
    if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
      trim()
    }
  }

  private fun maybeTrim() {
    // Post-increment means that after a reset, the eleventh counted call is the one that triggers
    // trim.
    if (operationCount++ >= TRIM_SIZE) {
      trim()
    }
  }

  @VisibleForTesting
  internal fun trim() {
    operationCount = 0

    val iterator = entriesByKey.values.iterator()
    while (iterator.hasNext()) {
      val entries = iterator.next()

      if (entries.size <= 1) {
        if (entries.firstOrNull()?.bitmapRef?.get() == null) {
          iterator.remove()
        }
        continue
      }

      var removed = 0
      // Subtracting removed keeps the index right, because each removeAt shifts the later entries
      // down by one.
      repeat(entries.size) { i ->
        val index = i - removed
        if (entries[index].bitmapRef.get() == null) {
          entries.removeAt(index)
          removed++
        }
      }

      if (entries.isEmpty()) {
        iterator.remove()
      }
    }
  }

  @VisibleForTesting
  internal class CacheEntry(
    val identityHash: Int,
    val bitmapRef: WeakReference<Bitmap>,
    val extras: Map<String, Any>,
    val priority: Int
  )

  private companion object {
    const val TRIM_SIZE = 10
  }
}
