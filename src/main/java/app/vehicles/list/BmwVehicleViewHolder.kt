/*
 * Fills a BMW vehicle row and wires its two dropdowns, one for plates taken from the user's
 * vehicles and one for states taken from an optional list. Picks are not stored here; they go to a
 * BmwSelectionListener, which the adapter uses to update the model and rebind.
 */
package app.vehicles.list

import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BmwVehicleItemBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.BMWVehicles

class BmwVehicleViewHolder(private val binding: BmwVehicleItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(bmwVehicle: BMWVehicles, userVehicles: List<Vehicle>, licensePlates: List<String>?, onBmwSelection: BmwSelectionListener) {
        val spinnerVehicles = ArrayList<String>()
        // Only vehicles with a non-null vrn become plate dropdown entries.
        for (vehicle in userVehicles) vehicle.vrn?.let { spinnerVehicles.add(it) }
        // A null field sets no text, so a recycled row keeps whatever text an earlier bind left in
        // that view.
        bmwVehicle.model?.let { binding.modelLabel.text = it }
        bmwVehicle.color?.let { binding.colorLabel.text = it }
        // The stored state is shown through Country.getState, while a picked entry is reported
        // through Country.getAbbr, so the model and the field hold different forms.
        bmwVehicle.state?.let { binding.stateInput?.setText(Country.getState(it)) }
        bmwVehicle.vrn?.let { binding.licensePlateInput.setText(it) }

        val plateAdapter = ArrayAdapter(itemView.context, R.layout.dropdown_menu_popup_item, spinnerVehicles)

        binding.licensePlateInput.setAdapter(plateAdapter)
        binding.licensePlateInput.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val plate = spinnerVehicles[position]
            val vehicleId = userVehicles[position].vehicleId.toString()
            onBmwSelection.onPlateSelected(plate, vehicleId)
        }

        // The state dropdown is wired only when a list is supplied; with null, no adapter or click
        // listener is set on it.
        licensePlates?.let { list ->
            val stateAdapter =
                ArrayAdapter(binding.getRoot().context, R.layout.dropdown_menu_popup_item, list)
            binding.stateInput.setAdapter(stateAdapter)
            binding.stateInput.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                val state = list[position]
                onBmwSelection.onStateSelected(Country.getAbbr(state))
            }
        }
    }

    /**
     * Callbacks get the chosen values only; the caller decides where to store them.
     */
    interface BmwSelectionListener {

        fun onStateSelected(state: String)

        fun onPlateSelected(plate: String, vehicleId: String)
    }
}
