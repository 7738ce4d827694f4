/*
 * Holds a vehicle list together with its count.
 */
package io.mitavik.repo.vehicles

import io.mitavik.api.shared.models.vehicle.Vehicle

data class VehicleResponse(var count: Int, var vehicles: List<Vehicle>)
