/*
 * Binds one gated parking command to a two-line row. It picks both text lines from string
 * resources by command and forwards a tap on the row, as that command, to the listener it was
 * built with.
 */
package com.mitavik.android.client.fragment.gated

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoLineTextBinding
import com.mitavik.parkcolumbus.R

class GatedParkingViewHolder(
    private val binding: TwoLineTextBinding,
    private val gatedItemOnClick: GatedItemClickListener
) :
    RecyclerView.ViewHolder(binding.root) {

    interface GatedItemClickListener {
        fun onItemClick(gatedParkingCommand: GatedParkingCommand)
    }

    private fun dispatchClick(self: GatedParkingViewHolder, gatedParkingCommand: GatedParkingCommand, view: View) =
        self.gatedItemOnClick.onItemClick(gatedParkingCommand)

    fun bind(gatedParkingCommand: GatedParkingCommand) {
        when (gatedParkingCommand) {
            GatedParkingCommand.GENERATE -> {
                binding.line1Text.text = itemView.context.getString(R.string.generate_parking_code)
                binding.line2Text.text = itemView.context.getString(R.string.for_gated_parking_entry_exit)
            }
            GatedParkingCommand.SCAN -> {
                binding.line1Text.text = itemView.context.getString(R.string.scan_gated)
                binding.line2Text.text = itemView.context.getString(R.string.for_gated_payment)
            }
        }

        // The click listener is replaced on every bind, so a recycled holder always reports the
        // command it now shows rather than one from an earlier position.
        binding.root.setOnClickListener { view -> dispatchClick(this, gatedParkingCommand, view) }
    }
}
