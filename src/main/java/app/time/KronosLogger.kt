/*
 * Logging hooks for info, errors with an optional cause, and sync offset and round-trip results.
 */
package app.time

interface KronosLogger {
    fun logInfo(msg: String)

    fun logError(msg: String, e: Throwable?)

    fun logTimeSync(offset: Long, minRtt: Long)
}
