/*
 * Converts shared Vehicle models back into entities and returns null when vrn, state or country is
 * missing; the list form silently drops those vehicles.
 */
package io.mitavik.repo.vehicles.utils

import io.mitavik.api.shared.models.vehicle.Vehicle
import tuples.Quadruple
import vehicle.VehicleEntity

fun Vehicle.toEntity(): VehicleEntity? {
    // Copying the properties into locals lets the null check below smart-cast them to non-null
    // types.
    val vehicleId = vehicleId
    val vrn = vrn
    val state = state
    val country = country
    // Only vrn, state and country are required to build an entity
    if (vrn != null && state != null && country != null) {
        val quadruple = Quadruple(vehicleId, vrn, state, country)
        return VehicleEntity(
            vehicleId = quadruple.a,
            vrn = quadruple.b,
            state = quadruple.c,
            country = quadruple.d,
            description = description,
            isDefault = default,
            vin = vin
        )
    }

    return null
}

fun List<Vehicle>.toVehicleEntityList() = mapNotNull { vehicle ->
    vehicle.toEntity()
}
