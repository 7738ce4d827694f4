/*
 * Shows a fixed list of amenity records in a RecyclerView, one row per entry; each row inflates
 * its own item layout and hands the entry at its position to AmenityViewHolder for display.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AmenityItemBinding
import com.mitavik.android.client.api.dataobjects.AmenitiesJSON
import java.util.ArrayList
import ui.adapters.AmenityViewHolder

/**
 * The list is held by reference, and the row count reads its current size on each call.
 */
class AmenitiesAdapter(private val amenities: ArrayList<AmenitiesJSON>) :
    RecyclerView.Adapter<AmenityViewHolder>() {
    override fun onBindViewHolder(holder: AmenityViewHolder, position: Int) {
        holder.bind(amenities[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityViewHolder {
        val binding =
            AmenityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AmenityViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return amenities.size
    }
}
