/*
 * Reads the promotions list's parking action id from a Bundle, and uses 0 when none was passed.
 */
package com.mitavik.android.client.fragment.promotions

import android.os.Bundle
import androidx.navigation.NavArgs

data class ListPromotionsArgs(val parkingActionId: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListPromotionsArgs = ListPromotionsArgs(bundle.getInt("parkingActionId", 0))
    }
}
