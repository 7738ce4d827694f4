/*
 * Calls the user repo's token refresh and emits the outcome into the LiveDataScope, setting
 * refreshInProgress and, on logout or success, the throttler's last fetch time.
 */
package com.mitavik.android.client

import androidx.lifecycle.LiveDataScope
import io.mitavik.api.shared.repo.Repo
import io.mitavik.repo.user.shared.delegates.ThreadSafeTokenTimeRefreshThrottler

/**
 * Refreshes the user token and emits the outcome; unauthorized errors force a logout.
 */
internal suspend fun ParkViewModel.refreshTokenBlock(scope: LiveDataScope<RefreshedTokenResult>) {
    val response = getUserRepo().refreshToken()
    response.error?.let { error ->
        when {
            // An unauthorized error or code PM-400 both force logout; any other error emits FAILED
            // without touching the throttler.
            error == Repo.UnAuthorizedUserError || error.code == "PM-400" -> {
                ThreadSafeTokenTimeRefreshThrottler.updateLastFetchTime()
                refreshInProgress = true
                scope.emit(RefreshedTokenResult.FORCE_LOGOUT)
            }
            else -> {
                scope.emit(RefreshedTokenResult.FAILED)
                refreshInProgress = false
            }
        }
    }

    // Checked separately from error, so a response carrying both would emit twice.
    response.success?.let {
        ThreadSafeTokenTimeRefreshThrottler.updateLastFetchTime()
        scope.emit(RefreshedTokenResult.SUCCESSFUL)
        refreshInProgress = false
    }
}
