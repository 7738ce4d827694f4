/*
 * Reads the venue detail screen's venueId from its navigation bundle, using 0 when the key is
 * absent.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class VenueDetailFragmentArgs(val venueId: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VenueDetailFragmentArgs = VenueDetailFragmentArgs(bundle.getInt("venueId", 0))
    }
}
