/*
 * Wraps an array of BMWVehicles and overrides equals and hashCode, because the default data-class
 * versions compare arrays by reference.
 */
package com.mitavik.vehicles.api.bmw

import io.mitavik.repo.vehicles.models.BMWVehicles

data class ExternalVehicleDetails(
    var vehicles: Array<BMWVehicles>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExternalVehicleDetails

        // contentEquals compares elements pairwise in order, so the same vehicles in a different
        // order are unequal.
        if (!vehicles.contentEquals(other.vehicles)) return false

        return true
    }

    override fun hashCode(): Int {
        return vehicles.contentHashCode()
    }
}
