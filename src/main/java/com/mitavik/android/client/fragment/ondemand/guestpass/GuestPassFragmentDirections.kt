/*
 * Builds the action from the guest pass screen to the zone detail screen. The zone code goes into
 * the bundle unchanged, and it may be null.
 */
package com.mitavik.android.client.fragment.ondemand.guestpass

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object GuestPassFragmentDirections {
    /** On to the zone detail screen of the zone. */
    fun action(internalZoneCode: String?): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_guestPass_to_onDemandZoneDetailInfoFragment
        override val arguments = bundleOf("internalZoneCode" to internalZoneCode)
    }
}
