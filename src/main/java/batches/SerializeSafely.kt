package batches

import logging.InternalLogger

/**
 * The element's serialized text as UTF-8 bytes, or null when serializing throws; the failure goes
 * to the logger.
 */
fun <T> serializeSafely(serializer: Serializer<T>, element: T, internalLogger: InternalLogger): ByteArray? =
    try {
        serializer.serialize(element).toByteArray(Charsets.UTF_8)
    } catch (e: Exception) {
        internalLogger.error("Error serializing ${element?.let { it::class.java.simpleName }}", e)
        null
    }
