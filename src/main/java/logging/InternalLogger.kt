package logging

/**
 * Receives the errors of the batch and persistence code.
 */
interface InternalLogger {
    fun error(message: String, t: Throwable? = null)
}
