package vehicles

import io.mitavik.api.shared.models.vehicle.Vehicle

/**
 * The chosen vehicle as the confirmation screen shows it.
 */
data class VehicleRecord(val vehicle: Vehicle) {
    val vrn get() = vehicle.vrn
    val state get() = vehicle.state
    val description get() = vehicle.description
}
