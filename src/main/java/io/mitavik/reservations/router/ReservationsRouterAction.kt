package io.mitavik.reservations.router

import com.mitavik.location.PMLocationProvider

sealed class ReservationsRouterAction {
    /**
     * The provider is only read when hasLocationPermission is true.
     */
    data class Init(val locationProvider: PMLocationProvider, val hasLocationPermission: Boolean) : ReservationsRouterAction()
}
