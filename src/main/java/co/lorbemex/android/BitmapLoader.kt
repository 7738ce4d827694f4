/*
 * Loads bitmaps for queued requests one at a time through a shared pending list. processNext takes
 * the head request and answers it from BitmapCache when it can; otherwise it hands the request to
 * a LoadTask on a fixed thread pool. Each result or failure is posted through BackgroundExecutor,
 * and the posted code calls processNext again under the pending lock. This keeps the queue moving
 * until it is empty.
 */
package co.lorbemex.android

import android.graphics.Bitmap
import java.io.File
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * An image loader helper
 */
internal class BitmapLoader private constructor() {

    private fun processNext() {
        if (pending.isEmpty()) {
            return
        }

        val item = pending.poll() ?: return

        val path = item.path
        // A request with no path is dropped without any listener call.
        if (path == null) {
            // Invalid data
            return
        }

        val bitmap = BitmapCache.helper[path]
        if (bitmap != null) {
            // A cache hit skips the pool, and the next request is started from the posted block.
            BackgroundExecutor.post {
                item.listener?.onSuccess(bitmap)

                synchronized(pending) {
                    processNext()
                }
            }
        } else {
            executor.execute(LoadTask(item))
        }
    }

    internal class LoadTask(private val item: ImageRequestState) : Runnable {
        override fun run() {
            try {
                val path = item.path ?: return

                // The cache is checked again because another pool thread may have loaded the same
                // path since this request was queued.
                val cached = BitmapCache.helper[path]
                if (cached != null) {
                    postResult(cached)
                    return
                }

                val selectedItem = item.selectedItem
                if (selectedItem == null) {
                    postFailure()
                    return
                }
                var file: File? = null
                // The first item with a non-null file is used; if no item has one, the request
                // fails.
                for (mediaItem in item.items) {
                    file = mediaItem.file
                    if (file != null) {
                        break
                    }
                }

                if (file == null) {
                    postFailure()
                    return
                }

                val bitmap: Bitmap? = item.selectedItem?.decodeFile(file)
                if (bitmap == null) {
                    postFailure()
                    return
                }

                // Every filter gets the same bitmap; a filter that throws is logged and the
                // remaining filters still run.
                for (filter in item.filters) {
                    try {
                        filter.accept(bitmap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // If roundCorners returns null, no result is posted for this request.
                item.selectedItem?.roundCorners(bitmap, item.position)?.let {
                    // Result callback will drain the queue
                    postResult(it)
                }
            } catch (ignored: Exception) {
                // Any exception thrown while decoding or rounding is reported to the listener as a
                // failure.
                postFailure()
            } finally {
                // This runs after every outcome, early returns included, so the queue is drained
                // even when nothing was posted.
                drainQueue()
            }
        }

        private fun postResult(result: Bitmap) {
            BackgroundExecutor.post {
                item.listener?.onSuccess(result)
                drainQueue()
            }
        }

        private fun postFailure() {
            BackgroundExecutor.post {
                item.listener?.onError()
                drainQueue()
            }
        }
    }

    companion object {
        private val instance = BitmapLoader()
        private val executor: ExecutorService
        val pending = LinkedList<ImageRequestState>()

        init {
            val cores = Runtime.getRuntime().availableProcessors()
            // Half the cores, at least one: 8 cores give 4 threads, while 3 cores give 1 and 1
            // core gives 1.
            val numThreads = if (cores > 1) cores / 2 else 1
            executor = Executors.newFixedThreadPool(numThreads)
        }

        /**
         * Callers hold the lock on pending.
         */
        fun processNext() {
            instance.processNext()
        }

        /**
         * Takes the pending lock itself, so it can be called from pool threads and posted blocks
         * that do not hold it.
         */
        private fun drainQueue() {
            synchronized(pending) {
                instance.processNext()
            }
        }
    }
}
