/*
 * Builds the actions out of the reservation screen. Filtering and reservation detail are plain
 * actions with no arguments. Venue detail takes a venue id. Booking packs seven values through
 * BookReservationFragmentArgs.toBundle, the same way the reservation detail screen's confirmation
 * action does, so both destinations get identical keys. Every call returns a new NavDirections.
 */
package com.mitavik.android.features.planned.reservation

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.android.client.fragment.BookReservationFragmentArgs
import com.mitavik.parkcolumbus.R

object ReserveFragmentDirections {
    fun actionReserveFragmentToReservationFilterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_reserveFragment_to_reservationFilterFragment)

    /**
     * bundleOf stores venueId as an Int.
     */
    fun actionReserveFragmentToVenueDetailScreenFragment(venueId: Int): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_reserveFragment_to_venueDetailScreenFragment
        override val arguments = bundleOf("venueId" to venueId)
    }

    /**
     * The values go to BookReservationFragmentArgs by position, and startTime and endTime are both
     * strings, so their order matters.
     */
    fun actionReserveFragmentToBookReservationFragment(
        internalZoneCode: String,
        startTime: String,
        dateStartTime: Long,
        dateEndTime: Long,
        endTime: String,
        timeZoneAbbr: String,
        timeZoneId: String,
    ): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_reserveFragment_to_bookReservationFragment
        // The bundle is built once, when the directions object is created.
        override val arguments =
            BookReservationFragmentArgs(internalZoneCode, startTime, dateStartTime, dateEndTime, endTime, timeZoneAbbr, timeZoneId).toBundle()
    }

    fun actionReserveFragmentToReservationDetailScreenFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_reserveFragment_to_reservationDetailScreenFragment)
}
