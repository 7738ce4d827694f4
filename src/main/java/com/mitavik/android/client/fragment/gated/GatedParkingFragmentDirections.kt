/*
 * Builds the actions that leave the gated parking screen. The scanner action comes from the shared
 * ClientNavDirections factory with the given scan type, and the code-generation step is a plain
 * action that carries no arguments.
 */
package com.mitavik.android.client.fragment.gated

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.parkcolumbus.R

object GatedParkingFragmentDirections {
    fun actionGlobalNewScanner(scanType: Int): NavDirections = ClientNavDirections.newScannerAction(scanType)

    fun actionGatedParkingFragmentToGenerateParkingCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_gatedParkingFragment_to_generateParkingCodeFragment)
}
