/*
 * Reads the filter screen's fromVenueMap flag from its bundle; a missing key gives false, the same
 * as the default.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReservationFilterFragmentArgs(val fromVenueMap: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReservationFilterFragmentArgs =
            ReservationFilterFragmentArgs(bundle.getBoolean("fromVenueMap", false))
    }
}
