package com.mitavik.android.client.fragment

/**
 * Whether a booking request is under way.
 */
enum class UIState {
    LOADING,
    NOT_LOADING
}
