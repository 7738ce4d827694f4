/*
 * Reads eventId and venueId for the venue map screen from its navigation bundle, each falling back
 * to 0 when missing.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class VenueMapFragmentArgs(val eventId: Int = 0, val venueId: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VenueMapFragmentArgs =
            VenueMapFragmentArgs(bundle.getInt("eventId", 0), bundle.getInt("venueId", 0))
    }
}
