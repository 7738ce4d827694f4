/*
 * Wraps two global nav_graph action ids in NavDirections that carry no arguments.
 */
package com.mitavik.android.client

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

/** Global actions of nav_graph shared by the payment screens. */
object GlobalNavActions {
    @JvmStatic
    fun actionPaymentGraphPop(): NavDirections = ActionOnlyNavDirections(R.id.action_payment_graph_pop)

    @JvmStatic
    fun actionGlobalFireMissilesDialogFragment2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_fireMissilesDialogFragment2)
}
