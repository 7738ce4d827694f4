/*
 * Reads the promotion screen's arguments from its navigation bundle: a missing parkingSessionId
 * becomes 0 and a missing internalZoneCode stays null.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddPromotionFragmentArgs(val parkingSessionId: Int = 0, val internalZoneCode: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddPromotionFragmentArgs =
            AddPromotionFragmentArgs(bundle.getInt("parkingSessionId", 0), bundle.getString("internalZoneCode"))
    }
}
