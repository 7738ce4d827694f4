/*
 * Routes from the on-demand zone detail screen either to the separate parking code screen, with no
 * arguments, or to the confirmation screen with a promotionCount.
 */
package com.mitavik.android.client.fragment

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object OnDemandZoneDetailDirections {
    fun actionOnDemandZoneDetailToSeparateParkingCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onDemandZoneDetail_to_separateParkingCodeFragment)

    /**
     * promotionCount is stored as an Int entry, so 0 is sent as a real value rather than being
     * left out.
     */
    fun actionOnDemandZoneDetailToConfirmation(promotionCount: Int): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_onDemandZoneDetail_to_confirmation
        override val arguments = bundleOf("promotionCount" to promotionCount)
    }
}
