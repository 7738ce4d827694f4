/*
 * Shows one row per BMWVehicles entry, and every row gets the same list of the user's vehicles and
 * optional strings for its dropdowns. When a row reports a state or plate choice, the adapter
 * writes it into that row's BMWVehicles object and asks the RecyclerView to rebind that position.
 */
package app.vehicles.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BmwVehicleItemBinding
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.BMWVehicles

class BmwVehicleAdapter(
    private val bmwVehicles: List<BMWVehicles>,
    private val vehicles: List<Vehicle>,
    private val licensePlates: List<String>?
) : RecyclerView.Adapter<BmwVehicleViewHolder>() {

    override fun onBindViewHolder(holder: BmwVehicleViewHolder, position: Int) {
        // A new listener is created on each bind and keeps the bind-time position, so each choice
        // is written to the object at that index.
        holder.bind(bmwVehicles[position], vehicles, licensePlates, object : BmwVehicleViewHolder.BmwSelectionListener {
            override fun onStateSelected(state: String) {
                bmwVehicles[position].state = state
                notifyItemChanged(position)
            }

            override fun onPlateSelected(plate: String, vehicleId: String) {
                bmwVehicles[position].vrn = plate
                bmwVehicles[position].vehicleId = vehicleId
                notifyItemChanged(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BmwVehicleViewHolder {
        val binding = BmwVehicleItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BmwVehicleViewHolder(binding)
    }

    /**
     * Only bmwVehicles sets the row count; vehicles and licensePlates are shared by every row.
     */
    override fun getItemCount(): Int {
        return bmwVehicles.size
    }
}
