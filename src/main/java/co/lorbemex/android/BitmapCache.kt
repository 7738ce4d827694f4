/*
 * Caches bitmaps in one process-wide LruCache guarded by a shared read-write lock. Each instance
 * stores the bitmaps it accepts under its own key, replacing the previous entry, while the static
 * helper reads, removes and clears entries. Writers release the calling thread's read holds, take
 * the write lock, then restore those holds before unlocking.
 */
package co.lorbemex.android

import android.graphics.Bitmap
import android.util.LruCache
import java.util.concurrent.locks.ReentrantReadWriteLock

internal class BitmapCache(private val cacheKey: String) : BitmapFilter {
    internal class BitmapCacheOps {
        fun clearAll() {
            val readLock = lock.readLock()
            // Read locks cannot be upgraded, so a thread still holding some would block forever on
            // the write lock; they are counted and released first. A thread that already holds the
            // write lock gets 0 and simply reenters.
            val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            for (i in readLockHoldCount downTo 1) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                cache.evictAll()
            } finally {
                // Read holds are taken back before the write lock is released, which is an allowed
                // downgrade and leaves the caller with the lock state it entered with.
                var i = 0
                while (i < readLockHoldCount) {
                    readLock.lock()
                    i++
                }
                writeLock.unlock()
            }
        }

        fun remove(cacheKey: String): Bitmap? {
            val readLock = lock.readLock()
            val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            for (i in readLockHoldCount downTo 1) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            try {
                return cache.remove(cacheKey)
            } finally {
                for (i in 0 until readLockHoldCount) {
                    readLock.lock()
                }
                writeLock.unlock()
            }
        }

        operator fun get(cacheKey: String): Bitmap? {
            val readLock = lock.readLock()
            readLock.lock()
            return try {
                cache[cacheKey]
            } finally {
                readLock.unlock()
            }
        }
    }

    override fun accept(bitmap: Bitmap): Boolean {
        val readLock = lock.readLock()
        val readLockHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        for (i in readLockHoldCount downTo 1) {
            readLock.unlock()
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            cache.put(cacheKey, bitmap)
        } finally {
            for (i in 0 until readLockHoldCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
        return true
    }

    companion object {
        @JvmField
        val helper = BitmapCacheOps()
        private val cache: LruCache<String, Bitmap>
        private val lock = ReentrantReadWriteLock()

        init {
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            // Capacity is in KB: a 256 MB heap gives 262144 KB and a 32768 KB cap, and sizeOf
            // reports KB to match.
            val maxSize = maxMemory / 8
            cache = object : LruCache<String, Bitmap>(maxSize) {
                override fun sizeOf(key: String, bitmap: Bitmap): Int {
                    return bitmap.byteCount / 1024
                }
            }
        }
    }
}
