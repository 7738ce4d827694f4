/*
 * Rebuilds the space number screen's arguments from a Bundle. Stored keys map onto properties with
 * different names: locationName becomes zoneAddress and signageCode becomes zoneNumber.
 */
package com.mitavik.android.client.fragment.ondemand.spacenumber

import android.os.Bundle
import androidx.navigation.NavArgs
import models.ondemand.NewZoneOptions

/** Read under the keys that ClientNavDirections.actionGlobalSpaceNumber writes. */
data class SpaceNumberFragmentArgs(val parkingOptions: NewZoneOptions, val zoneAddress: String?, val zoneNumber: String?) : NavArgs {
    companion object {
        /**
         * zoneOptions is mandatory, and a missing or null value throws IllegalArgumentException
         * with the message shown. Both strings may be null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpaceNumberFragmentArgs = SpaceNumberFragmentArgs(
            @Suppress("DEPRECATION")
            requireNotNull(bundle.get("zoneOptions") as NewZoneOptions?) { "Required argument \"zoneOptions\" is missing" },
            bundle.getString("locationName"),
            bundle.getString("signageCode"),
        )
    }
}
