/*
 * Lookup helpers over a vehicle list, where Spacer entries are left out only of the limit count.
 */
package ixrelix

import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.Spacer

internal object VehicleSelector {
    /**
     * Four real vehicles plus one spacer gives 4 < 5, which is true.
     */
    fun isUnderVehicleLimit(vehicles: List<Vehicle>) =
        vehicles.filterNot { it is Spacer }.size < 5

    /**
     * Throws NoSuchElementException on an empty list when no vehicle is flagged default.
     */
    fun findDefaultVehicle(vehicles: List<Vehicle>) = vehicles.firstOrNull { it.default }
        ?: vehicles.first()

    fun findVehicleByVrn(vrn: String?, vehicles: List<Vehicle>) =
        vehicles.firstOrNull { it.vrn.equals(vrn, ignoreCase = true) }

    fun findStateByAbbr(states: List<String>, state: String) =
        states.firstOrNull { Country.getAbbr(it) == state }

    fun findVehicleById(id: Int, vehicles: List<Vehicle>) = vehicles.firstOrNull { it.vehicleId == id }
}
