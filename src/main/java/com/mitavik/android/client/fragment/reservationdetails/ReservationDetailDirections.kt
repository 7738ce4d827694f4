/*
 * Builds the actions out of the reservation detail screen. The expanded QR code action starts with
 * an empty bundle that chained setters fill. The confirmation action packs its seven values
 * through BookReservationFragmentArgs.toBundle, so its keys are the ones that class defines.
 */
package com.mitavik.android.client.fragment.reservationdetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mitavik.android.client.fragment.BookReservationFragmentArgs
import com.mitavik.parkcolumbus.R

object ReservationDetailDirections {
    /** The setters fill the keys that ReservationQRCodeFragmentArgs reads. */
    class ToQRCodeExpanded : NavDirections {
        override val actionId: Int = R.id.action_reservationDetailScreenFragment_to_QRCodeExpandedFragment
        /**
         * Each instance gets its own bundle, and a setter that is never called leaves its key
         * absent.
         */
        override val arguments = Bundle()

        fun setQrCodeText(qrCodeText: String) = apply { arguments.putString("qrCodeText", qrCodeText) }

        fun setQrCodeAlternate(qrCodeAlternate: String) = apply { arguments.putString("qrCodeAlternate", qrCodeAlternate) }

        fun setQrCodeNumber(qrCodeNumber: String) = apply { arguments.putString("qrCodeNumber", qrCodeNumber) }
    }

    /**
     * Each call returns a new instance, so values set for one navigation do not carry into the
     * next.
     */
    fun actionReservationDetailScreenFragmentToQRCodeExpandedFragment() = ToQRCodeExpanded()

    /**
     * The values are handed to BookReservationFragmentArgs by position. startTime and endTime are
     * both strings and would compile if swapped, so keep this order.
     */
    fun actionReservationDetailScreenFragmentToReservationConfirmFragment(
        internalZoneCode: String,
        startTime: String,
        dateStartTime: Long,
        dateEndTime: Long,
        endTime: String,
        timeZoneAbbr: String,
        timeZoneId: String,
    ): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_reservationDetailScreenFragment_to_reservationConfirmFragment
        override val arguments =
            BookReservationFragmentArgs(internalZoneCode, startTime, dateStartTime, dateEndTime, endTime, timeZoneAbbr, timeZoneId).toBundle()
    }
}
