/*
 * Builds the two actions out of the venue map: one to the reservation filter with a flag for where
 * it came from, and one to a lot's detail by id.
 */
package com.mitavik.android.client.fragment

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object VenueMapFragmentDirections {
    /**
     * Pairs with ReservationFilterFragmentArgs, which reads fromVenueMap back under the same key,
     * with false as its default.
     */
    fun actionVenueMapFragmentToReservationFilterFragment(fromVenueMap: Boolean): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_venueMapFragment_to_reservationFilterFragment
        override val arguments = bundleOf("fromVenueMap" to fromVenueMap)
    }

    /**
     * lotId travels as a String entry under the key lotId.
     */
    fun actionVenueMapFragmentToLotDetailFragment(lotId: String): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_venueMapFragment_to_lotDetailFragment
        override val arguments = bundleOf("lotId" to lotId)
    }
}
