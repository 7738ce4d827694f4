/*
 * Carries a reservation window between screens as a bundle. toBundle writes each field under its
 * own name and fromBundle reads the same keys back, so the two lists must change together.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/** The reservation window handed to the booking and confirmation screens (ReservationConfirmFragment reads it too). */
data class BookReservationFragmentArgs(
    val internalZoneCode: String?,
    val startTime: String?,
    val dateStartTime: Long,
    val dateEndTime: Long,
    val endTime: String?,
    val timeZoneAbbr: String,
    val timeZoneId: String,
) : NavArgs {
    /**
     * internalZoneCode may be null, as BookReservationFragmentDirections passes it, and it comes
     * back as null.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("internalZoneCode", internalZoneCode)
        putString("startTime", startTime)
        putLong("dateStartTime", dateStartTime)
        putLong("dateEndTime", dateEndTime)
        putString("endTime", endTime)
        putString("timeZoneAbbr", timeZoneAbbr)
        putString("timeZoneId", timeZoneId)
    }

    companion object {
        /**
         * Missing long keys read as 0, and missing startTime, endTime and internalZoneCode read as
         * null. A missing time zone string becomes empty, because those two fields are non-null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookReservationFragmentArgs = BookReservationFragmentArgs(
            bundle.getString("internalZoneCode"),
            bundle.getString("startTime"),
            bundle.getLong("dateStartTime"),
            bundle.getLong("dateEndTime"),
            bundle.getString("endTime"),
            bundle.getString("timeZoneAbbr").orEmpty(),
            bundle.getString("timeZoneId").orEmpty(),
        )
    }
}
