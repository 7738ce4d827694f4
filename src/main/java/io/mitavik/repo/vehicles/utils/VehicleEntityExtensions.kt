/*
 * Maps stored vehicle entities to shared Vehicle models, singly or as a whole list, copying each
 * field one to one with isDefault becoming default.
 */
package io.mitavik.repo.vehicles.utils

import io.mitavik.api.shared.models.vehicle.Vehicle
import vehicle.VehicleEntity

fun VehicleEntity.toVehicle(): Vehicle = Vehicle(
    vehicleId = vehicleId,
    vrn = vrn,
    state = state,
    country = country,
    description = description,
    default = isDefault,
    vin = vin
)

fun List<VehicleEntity>.toVehicleList() = map { it.toVehicle() }
