package app.vehicles.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.VehicleItemBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.utils.extensions.isNotNullOrBlank

/**
 * Vehicle ViewHolder
 *
 * Manages, displays and interacts with a vehicle item
 *
 */
class VehicleItemViewHolder(private val binding: VehicleItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stub rows are recognised by their description text, so a real vehicle whose nickname matches
     * either value is shown as that stub.
     */
    fun bind(vehicle: Vehicle, position: Int, vehicleSelect: VehicleSelectListener) {
        // If it's a spacer (stub)
        when {
            // Spacer rows hide the add icon and the nickname and show no vehicle text.
            vehicle.description == "Spacer" -> {
                binding.addIcon.visibility = View.GONE
                binding.vehicleNickname.visibility = View.GONE
            }
            // The localized "add vehicle" string is compared, so the match follows the device
            // language.
            vehicle.description == // If it's an "Add Vehicle" (stub) item
                itemView.resources.getString(R.string.vehicle_add_vehicle) -> {
                    binding.addIcon.visibility = View.VISIBLE
                    binding.vehicleCaption.visibility = View.GONE
                    binding.vehicleDescription.text =
                        itemView.resources.getString(R.string.vehicle_add_vehicle)
                    binding.vehicleNickname.visibility = View.GONE
                }
            else -> {
                binding.vehicleDescription.text = vehicle.vrn
                binding.addIcon.visibility = View.GONE

                // Set vehicle nickname
                vehicle.description?.let {
                    binding.vehicleNickname.text = it
                    binding.vehicleNickname.visibility = if (it.isNotEmpty()) View.VISIBLE else
                        View.GONE
                }
            }
        }

        // Show the BMW logo for vehicles that have a VIN
        if (vehicle.vin.isNotNullOrBlank()) {
            binding.vehicleLogo.setImageResource(R.drawable.ic_bmw_vector_logo)
        } else {
            binding.vehicleLogo.setImageResource(R.drawable.ic_ico_vehicle)
        }

        vehicle.apply {
            // Set caption
            if (vehicle.default) {
                binding.vehicleCaption.visibility = View.VISIBLE
                binding.vehicleCaption.text =
                    itemView.context.resources.getString(R.string.default_label)
            } else {
                state?.let {
                    binding.vehicleCaption.visibility = View.VISIBLE
                    binding.vehicleCaption.text = Country.getState(it)
                }
            }
        }

        // The current adapter position is read at click time, falling back to the bound position.
        itemView.setOnClickListener {
            val current = adapterPosition
            vehicleSelect.vehicleSelect(vehicle, if (current != RecyclerView.NO_POSITION) current else position)
        }
    }



    interface VehicleSelectListener {
        /**
         * Select [Vehicle] callback
         *
         * @param vehicle [Vehicle]
         * @param position vehicle position
         */
        fun vehicleSelect(vehicle: Vehicle, position: Int)
    }

}
