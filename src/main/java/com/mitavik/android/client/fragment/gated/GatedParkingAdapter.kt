/*
 * Lists a fixed array of gated parking commands as two-line rows; each holder is filled from the
 * array by position and reports taps to the single listener given here.
 */
package com.mitavik.android.client.fragment.gated

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoLineTextBinding
import com.mitavik.parkcolumbus.R

class GatedParkingAdapter(
    private val commands: Array<GatedParkingCommand>,
    private val gatedItemOnClick: GatedParkingViewHolder.GatedItemClickListener
) :
    RecyclerView.Adapter<GatedParkingViewHolder>() {

    override fun getItemCount() = commands.size

    override fun onBindViewHolder(holder: GatedParkingViewHolder, position: Int) {
        holder.bind(commands[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GatedParkingViewHolder {
        // Inflated with attachToRoot false, since RecyclerView adds the row to its parent itself.
        val view = TwoLineTextBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_simple, parent, false))

        return GatedParkingViewHolder(view, gatedItemOnClick)
    }
}
