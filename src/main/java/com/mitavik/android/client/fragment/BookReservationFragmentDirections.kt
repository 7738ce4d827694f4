/*
 * Builds the navigation to the booking screen from a chosen window, packing it with
 * BookReservationFragmentArgs.toBundle so the target screen reads it back with fromBundle.
 */
package com.mitavik.android.client.fragment

import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object BookReservationFragmentDirections {
    fun actionBookReservation(
        startTime: String,
        endTime: String,
        dateStartTime: Long,
        dateEndTime: Long,
        timeZoneAbbr: String,
        timeZoneId: String,
    ): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_bookReservation
        // The Args constructor takes endTime after the two Longs, so its positional order differs
        // from this function's parameters; internalZoneCode is always null on this route.
        override val arguments =
            BookReservationFragmentArgs(null, startTime, dateStartTime, dateEndTime, endTime, timeZoneAbbr, timeZoneId).toBundle()
    }
}
