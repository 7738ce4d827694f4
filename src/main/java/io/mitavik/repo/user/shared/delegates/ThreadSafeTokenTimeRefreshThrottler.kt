/*
 * Limits token refreshes to one per two minutes: updateLastFetchTime sets a shared deadline under
 * the singleton's lock, and canAttemptTokenRefresh allows a refresh once that deadline is reached.
 */
package io.mitavik.repo.user.shared.delegates

import java.util.concurrent.TimeUnit

object ThreadSafeTokenTimeRefreshThrottler : TokenTimeRefreshThrottler {
    private const val refreshTimeOffsetMin = 2L

    /**
     * Starting at -1 puts the deadline in the past, so the first check passes.
     */
    private var nextAllowedRefreshTime: Long = -1

    @Synchronized
    override fun canAttemptTokenRefresh(): Boolean = synchronized(this) {
        val now = System.currentTimeMillis()

        !(nextAllowedRefreshTime > now)
    }

    @Synchronized
    override fun updateLastFetchTime() {
        synchronized(this) {
            nextAllowedRefreshTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(refreshTimeOffsetMin)
        }
    }
}
