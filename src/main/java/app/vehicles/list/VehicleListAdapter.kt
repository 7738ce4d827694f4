/*
 * Feeds a RecyclerView with vehicles using two row kinds: Spacer items get a placeholder row, and
 * other vehicles get a VehicleItemViewHolder bound with the shared selection listener. Assigning a
 * new vehicles list runs DiffUtil between the old and new lists and sends only the resulting
 * inserts, removes, moves and changes.
 */
package app.vehicles.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.VehicleItemBinding
import payments.databinding.SpacerItemBinding
import app.ui.holders.PlaceholderViewHolder
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.models.Spacer

/**
 * Vehicle list adapter
 *
 * Links data and UI
 */
class VehicleListAdapter(
    private val vehicleSelect: VehicleItemViewHolder.VehicleSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var vehicles: List<Vehicle> = emptyList()
        set(value) {
            // The callback must capture the old field before it is overwritten. The field must
            // then be set before dispatch, because rebinds caused by dispatchUpdatesTo read the
            // new list.
            val callback: DiffUtil.Callback = VehicleDiffCallback(field, value)
            field = value
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
        }

    override fun getItemCount(): Int = vehicles.size

    override fun getItemViewType(position: Int): Int {
        val vehicle = vehicles[position]
        // The view type is the enum ordinal; onCreateViewHolder and onBindViewHolder match the
        // same ordinals, so all three must change together.
        return if (vehicle is Spacer) {
            Vehicle.VehicleType.SPACER.ordinal
        } else {
            Vehicle.VehicleType.PRIMARY.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Spacer rows carry no item data, so binding them does nothing.
            Vehicle.VehicleType.SPACER.ordinal -> {
            }
            Vehicle.VehicleType.PRIMARY.ordinal -> {
                // This cast holds because the PRIMARY type is always created as a
                // VehicleItemViewHolder.
                val viewHolder: VehicleItemViewHolder = holder as VehicleItemViewHolder
                viewHolder.bind(vehicles[position], position, vehicleSelect)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Vehicle.VehicleType.SPACER.ordinal -> {
                PlaceholderViewHolder(
                    SpacerItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            // Any view type other than SPACER, including unknown ones, gets a regular vehicle row.
            Vehicle.VehicleType.PRIMARY.ordinal -> {
                VehicleItemViewHolder(
                    VehicleItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> VehicleItemViewHolder(
                VehicleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
