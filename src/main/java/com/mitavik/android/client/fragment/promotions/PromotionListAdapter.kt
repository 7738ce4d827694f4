/*
 * Read-only RecyclerView adapter that shows each PromotionCode in its own row, inflating the
 * promotion list layout for each holder and binding the code at each position; it sets no click
 * handling.
 */
package com.mitavik.android.client.fragment.promotions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PromotionListBinding
import io.mitavik.api.shared.models.zone.PromotionCode

class PromotionListAdapter(
    private var promotionCodes: ArrayList<PromotionCode>
) : RecyclerView.Adapter<PromotionViewHolder>() {

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        holder.bind(promotionCodes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionViewHolder {
        val binding = PromotionListBinding
            .inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return PromotionViewHolder(binding)
    }

    override fun getItemCount(): Int = promotionCodes.size

}
