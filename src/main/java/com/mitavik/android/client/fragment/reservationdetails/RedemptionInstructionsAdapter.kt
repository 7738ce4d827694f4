/*
 * Shows a list of zone redemption instructions in a RecyclerView, one row per entry. Each row is
 * inflated from the instruction layout, and the view holder's bind fills it and numbers the step
 * from the row's position.
 */
package com.mitavik.android.client.fragment.reservationdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import app.binding.RedeemInstructionBinding

/**
 * Adapter class for lot redemption instructions.
 */
class RedemptionInstructionsAdapter(lotInstructions: List<ZoneRedemptionInstructions>) : RecyclerView.Adapter<RedemptionInstructionViewHolder>() {
    /**
     * No notify call exists here, so each bind and item count reads this list as it stands at that
     * moment.
     */
    private val instructions: List<ZoneRedemptionInstructions> = lotInstructions

    override fun onBindViewHolder(holder: RedemptionInstructionViewHolder, position: Int) {
        holder.bind(instructions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedemptionInstructionViewHolder {
        // Passing the parent with attach set to false lets the row's layout params resolve while
        // RecyclerView attaches the row itself.
        val binding = RedeemInstructionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RedemptionInstructionViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return instructions.size
    }
}
