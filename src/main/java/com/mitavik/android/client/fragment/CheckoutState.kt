package com.mitavik.android.client.fragment

/**
 * Whether the book and Google Pay buttons of an event lot booking accept taps.
 */
enum class CheckoutState {
    READY,
    BLOCKED
}
