/*
 * One-time effects of the guest pass screen; currently only navigation.
 */
package io.mitavik.ondemand.guestpasscode

import io.mitavik.ondemand.OnDemandScreen

sealed class GuestPassEvent {
    data class Navigate(val destination: OnDemandScreen) : GuestPassEvent()
}
