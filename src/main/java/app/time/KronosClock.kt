/*
 * Clock whose POSIX milliseconds are read from the current kronosTime snapshot.
 */
package app.time

interface KronosClock : FallbackClock {
    val kronosTime: KronosTime
    fun syncNow()

    override val posixTimeMs: Long
        get() = kronosTime.posixTimeMs
}
