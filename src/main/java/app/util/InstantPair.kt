package app.util

import java.time.Instant

/**
 * Two instants in either order: lowest is the earlier, highest the later.
 */
class InstantPair(private val first: Instant, private val second: Instant) {
    fun lowest(): Instant = minOf(first, second)

    fun highest(): Instant = maxOf(first, second)
}
