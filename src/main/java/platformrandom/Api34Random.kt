/*
 * Adapts ThreadLocalRandom to Kotlin's Random, so each call draws from the calling thread's own
 * generator.
 */
package platformrandom

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/**
 * A Random over the current thread's ThreadLocalRandom.
 */
class Api34Random : Random() {
    /**
     * Keeps the top bitCount bits. The mask zeroes the result for 0, where ushr by 32 would shift
     * nothing.
     */
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)

    override fun nextInt(): Int = ThreadLocalRandom.current().nextInt()

    override fun nextLong(): Long = ThreadLocalRandom.current().nextLong()

    override fun nextDouble(): Double = ThreadLocalRandom.current().nextDouble()
}
