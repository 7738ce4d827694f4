/*
 * Emitted event carrying the screen the router should navigate to.
 */
package io.mitavik.ondemand.router

import io.mitavik.ondemand.OnDemandScreen

sealed class OnDemandRouterEvent {
    data class Navigate(val destination: OnDemandScreen): OnDemandRouterEvent()
}
