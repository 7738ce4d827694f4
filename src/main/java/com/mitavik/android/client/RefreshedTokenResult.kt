/*
 * Plain constants with no data; callers branch on them with when.
 */
package com.mitavik.android.client

/**
 * Outcome of ParkViewModel.refreshToken.
 */
enum class RefreshedTokenResult {
    SUCCESSFUL,
    FAILED,
    FORCE_LOGOUT,
    DID_NOT_ATTEMPT
}
