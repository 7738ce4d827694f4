/*
 * Directions out of the scanner: one forwards to the shared ClientNavDirections global action, and
 * the other wraps action_scanner_pop without arguments.
 */
package com.mitavik.android.client.activity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.parkcolumbus.R

object ScannerDirections {
    fun actionGlobalParkingSessionFragment(): NavDirections = ClientNavDirections.actionGlobalParkingSessionFragment()

    fun actionScannerPop(): NavDirections = ActionOnlyNavDirections(R.id.action_scanner_pop)
}
