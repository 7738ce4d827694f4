/*
 * Rebuilds the QR code screen's arguments from its bundle; each missing key leaves its field null.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/** Read under the keys that ReservationDetailDirections' setters write. */
data class ReservationQRCodeFragmentArgs(
    val primaryQrCode: String? = null,
    val alternateQrCode: String? = null,
    val licensePlate: String? = null,
) : NavArgs {
    companion object {
        /**
         * The keys differ from the field names, and the constructor fills fields by position, so
         * reordering these three reads would swap the fields.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReservationQRCodeFragmentArgs = ReservationQRCodeFragmentArgs(
            bundle.getString("qrCodeText"), bundle.getString("qrCodeAlternate"), bundle.getString("qrCodeNumber"),
        )
    }
}
