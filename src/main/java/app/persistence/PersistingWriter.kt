/*
 * Hands each item to a serializer and writes the resulting bytes through a FileHandler. The target
 * file comes from the FileOrchestrator, asked with the byte count. Writes are synchronized on the
 * instance, and only the first element of a batch is persisted.
 */
package app.persistence

import batches.ItemSink
import batches.Serializer
import batches.serializeSafely
import com.datadog.android.core.internal.persistence.file.FileHandler
import com.datadog.android.core.internal.persistence.file.FileOrchestrator
import logging.InternalLogger

/**
 * Serializes each element and writes it over the file given by the orchestrator.
 */
open class PersistingWriter<T : Any>(
    private val fileOrchestrator: FileOrchestrator,
    private val serializer: Serializer<T>,
    private val handler: FileHandler,
    private val internalLogger: InternalLogger
) : ItemSink<T> {

    private fun serializeAndWrite(element: T) {
        // If serialization returns null the element is dropped and nothing is written.
        val bytes = serializeSafely(
            serializer,
            element,
            internalLogger
        ) ?: return

        // The lock keeps file lookup and write from interleaving when several threads call accept.
        synchronized(this) {
            writeBytes(bytes)
        }
    }

    private fun writeBytes(bytes: ByteArray): Boolean {
        val writeFile = fileOrchestrator.getWritableFile(bytes.size)
        // The result is false when the orchestrator has no writable file. The caller ignores this
        // value.
        return if (writeFile != null) {
            handler.c(
                writeFile,
                bytes,
                false,
                null
            )
        } else {
            false
        }
    }

    override fun accept(element: T) {
        serializeAndWrite(element)
    }

    /**
     * Only the first element is written.
     */
    override fun acceptAll(data: List<T>) {
        // An empty list makes first() throw NoSuchElementException.
        serializeAndWrite(data.first())
    }
}
