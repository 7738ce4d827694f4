/*
 * Wraps a fixed action id in NavDirections with no arguments, so callers can navigate using the
 * action_reservations_router action.
 */
package io.mitavik.reservations.router

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

@StabilityInferred(parameters = 0)
class ReservationsRouterDirections {
    companion object {
        fun defaultDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_reservations_router)
    }
}
