/*
 * Tells DiffUtil how two vehicle lists differ. Items are matched by vehicleId, and a matched pair
 * counts as unchanged only when default, description, licensePlateInfo, vrn and vin all compare
 * equal.
 */
package app.vehicles.list

import androidx.recyclerview.widget.DiffUtil
import io.mitavik.api.shared.models.vehicle.Vehicle

class VehicleDiffCallback(
    private val oldVehicles: List<Vehicle>,
    private val newVehicles: List<Vehicle>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldVehicles.size
    }

    override fun getNewListSize(): Int {
        return newVehicles.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Equal ids, including two nulls, mark the same item, so DiffUtil can report a move or
        // change instead of a remove plus an insert.
        return oldVehicles[oldItemPosition].vehicleId == newVehicles[newItemPosition].vehicleId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldVehicle = oldVehicles[oldItemPosition]
        val newVehicle = newVehicles[newItemPosition]
        return oldVehicle.default == newVehicle.default &&
                oldVehicle.description == newVehicle.description &&
                oldVehicle.licensePlateInfo == newVehicle.licensePlateInfo &&
                oldVehicle.vrn == newVehicle.vrn && oldVehicle.vin == newVehicle.vin
    }
}
