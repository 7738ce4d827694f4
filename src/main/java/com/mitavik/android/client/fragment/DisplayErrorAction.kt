/*
 * Handles the action of a dual-button error alert on the on-demand zone detail screen. Error code
 * MD-1001 opens the payment graph with the zone's payment options, and any other code opens gated
 * parking for the zone's first garage implementation.
 */
package com.mitavik.android.client.fragment

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.mitavik.parkcolumbus.R
import io.mitavik.api.utils.DisplayError
import io.mitavik.ui.extensions.navigateToWithArgs

internal class DisplayErrorAction(
    private val displayError: DisplayError,
    private val fragment: OnDemandZoneDetailInfoFragment
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException for any DisplayError that is not a DualButtonAlert.
        if ((displayError as DisplayError.DualButtonAlert).errorCode == "MD-1001") {
            val paymentMode = 0
            fragment.findNavController().navigateToWithArgs(
                R.id.payment_graph,
                bundleOf(
                    "paymentMode" to paymentMode,
                    "paymentOptions" to fragment.currentZone.parkInfo?.paymentOptions
                )
            )
        } else {
            fragment.openGatedParking(
                fragment.currentZone.garageImplementations!![0],
                fragment.currentZone.isNewGarageImplementation
            )
        }
    }
}
