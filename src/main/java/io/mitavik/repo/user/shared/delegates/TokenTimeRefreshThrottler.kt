/*
 * Refresh gate: the actor asks it first, then records each attempt.
 */
package io.mitavik.repo.user.shared.delegates

interface TokenTimeRefreshThrottler {
    fun canAttemptTokenRefresh(): Boolean

    fun updateLastFetchTime()
}
