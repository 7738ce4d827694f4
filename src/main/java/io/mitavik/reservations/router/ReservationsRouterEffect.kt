/*
 * One-shot output of the router naming the screen to open.
 */
package io.mitavik.reservations.router

import io.mitavik.reservations.ReservationsScreen

sealed class ReservationsRouterEffect {
    data class Navigate(val destination: ReservationsScreen) : ReservationsRouterEffect()
}
