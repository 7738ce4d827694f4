/*
 * Shows one DiscountItem as a row with its code and either an on/off switch or an applied label,
 * and reports row clicks through DiscountItemClickListener. Each bind sets the views and a fresh
 * click handler, so a recycled holder acts on the item it last bound.
 */
package com.mitavik.android.client.fragment.promotions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentPromotionListChooseBinding

class DiscountViewHolder(
    private var binding: FragmentPromotionListChooseBinding,
    private var discountItemOnClick: DiscountItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(discountItem: DiscountItem) {
        binding.code.text = discountItem.promoCode
        binding.promotionSwitch.isChecked = discountItem.selected
        // Inactive rows hide the switch and show the applied label instead; their selection stays
        // as it was built.
        if (discountItem.inactive) {
            binding.promotionCodeApplied.visibility = View.VISIBLE
            binding.promotionSwitch.visibility = View.GONE
        } else {
            binding.promotionCodeApplied.visibility = View.GONE
            binding.promotionSwitch.visibility = View.VISIBLE
            binding.promotionSwitch.isChecked = discountItem.selected
        }

        // A click flips the selection of a row with a switch, sets the switch to it, then hands
        // the item to the listener.
        binding.root.setOnClickListener {
            // For an inactive row the selection is left unchanged, but the switch is still set and
            // the listener still called.
            if (!discountItem.inactive) discountItem.selected = !discountItem.selected
            binding.promotionSwitch.isChecked = discountItem.selected
            discountItemOnClick.onDiscountItemClick(discountItem)
        }
    }

    interface DiscountItemClickListener {
        fun onDiscountItemClick(clickedItem: DiscountItem)
    }
}
