package io.mitavik.utils.utils

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay

/**
 * Runs block up to retries times, doubling the pause between failed attempts; the last attempt's
 * failure is thrown.
 */
suspend fun <T> retry(retries: Int, initialDelayMillis: Long = 1000L, block: suspend () -> T): T {
    var pause = initialDelayMillis
    repeat(retries - 1) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            delay(pause)
            pause *= 2
        }
    }
    return block()
}
