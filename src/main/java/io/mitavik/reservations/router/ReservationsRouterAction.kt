/*
 * Carries the only input that starts routing: location source and permission.
 */
package io.mitavik.reservations.router

import com.mitavik.location.LocationProvider

sealed class ReservationsRouterAction {
    data class Init(val locationProvider: LocationProvider, val hasLocationPermission: Boolean) : ReservationsRouterAction()
}
