/*
 * Value snapshot of POSIX milliseconds with nullable time since the last NTP sync.
 */
package app.time

data class KronosTime(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?
)
