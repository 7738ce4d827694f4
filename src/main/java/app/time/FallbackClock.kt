package app.time

/**
 * A wall clock: posixTimeMs is the current time in epoch millis, fallbackNowMillis the device's
 * elapsed time since boot.
 */
interface FallbackClock {
    val posixTimeMs: Long

    fun nowMillis(): Long = posixTimeMs

    fun fallbackNowMillis(): Long
}
