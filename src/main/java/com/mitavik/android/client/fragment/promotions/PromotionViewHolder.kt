/*
 * Fills one promotion row with the code, its end date and usage count through formatted string
 * resources, and its description. The usage count is turned into a string before formatting.
 */
package com.mitavik.android.client.fragment.promotions

import androidx.recyclerview.widget.RecyclerView
import app.binding.PromotionListBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.zone.PromotionCode

class PromotionViewHolder(private var binding: PromotionListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(promotionCode: PromotionCode) {
        binding.promotionCode.text = promotionCode.promoCode
        binding.promotionExpires.text = itemView.context.getString(R.string.format_expires, promotionCode.endDate)
        binding.promotionUses.text = itemView.context.getString(R.string.format_uses, promotionCode.usageCount.toString())
        binding.promotionCodeDetails.text = promotionCode.description
    }
}
