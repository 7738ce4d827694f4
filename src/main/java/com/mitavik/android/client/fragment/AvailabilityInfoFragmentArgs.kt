/*
 * Reads the availability screen's one argument, the deepLink flag, from its navigation bundle,
 * taking false when the key is absent.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class AvailabilityInfoFragmentArgs(val deepLink: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AvailabilityInfoFragmentArgs = AvailabilityInfoFragmentArgs(bundle.getBoolean("deepLink", false))
    }
}
