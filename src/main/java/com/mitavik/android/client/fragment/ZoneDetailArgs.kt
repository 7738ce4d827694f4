/*
 * Reads the zone detail screen's only argument, the zone code, from a Bundle, and gives an empty
 * code when the key is absent or null.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ZoneDetailArgs(val internalZoneCode: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ZoneDetailArgs = ZoneDetailArgs(bundle.getString("internalZoneCode").orEmpty())
    }
}
