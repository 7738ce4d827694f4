/*
 * Wraps the action_vehicle_graph_pop id in NavDirections carrying no arguments, for
 * NavController.navigate.
 */
package com.mitavik.android.client

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object NavGraphDirections {
    fun actionVehicleGraphPop(): NavDirections = ActionOnlyNavDirections(R.id.action_vehicle_graph_pop)
}
