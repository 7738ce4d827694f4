/*
 * Pairs a chosen vehicle with how it was selected; either may be null.
 */
package com.mitavik.vehicles

import io.mitavik.api.shared.models.vehicle.Vehicle

data class VehicleSelectionResult(
    val vehicle: Vehicle? = null,
    val selectionType: VehiclesViewModel.SelectedVehicleState? = null
)
