/*
 * Rebuilds the guest pass screen's arguments from a Bundle. The zone code may be null, and a
 * missing "required" flag reads as false, so a pass is optional unless a caller sets the flag.
 */
package com.mitavik.android.client.fragment.ondemand.guestpass

import android.os.Bundle
import androidx.navigation.NavArgs

/** guestPassRequired is passed as "required" (ClientNavDirections, SpaceNumberFragmentDirections). */
data class GuestPassFragmentArgs(val internalZoneCode: String?, val guestPassRequired: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GuestPassFragmentArgs =
            GuestPassFragmentArgs(bundle.getString("internalZoneCode"), bundle.getBoolean("required", false))
    }
}
