/*
 * Holds the last NTP sync time and cached offset and elapsed values, plus a clear operation.
 */
package app.time

interface KronosStorage {
    var lastNtpSyncMs: Long
    var cachedOffsetMs: Long
    var cachedElapsedMs: Long

    fun clear()
}
