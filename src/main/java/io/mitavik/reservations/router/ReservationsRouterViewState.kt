/*
 * Screen state holding a loading flag and an optional error; loading() builds the starting state
 * with no error.
 */
package io.mitavik.reservations.router

import io.mitavik.utils.loading.Error

data class ReservationsRouterViewState(
    val isLoading: Boolean,
    val error: Error?
) {

    companion object {

        fun loading() =
            ReservationsRouterViewState(
                isLoading = true,
                error = null
            )
    }
}
