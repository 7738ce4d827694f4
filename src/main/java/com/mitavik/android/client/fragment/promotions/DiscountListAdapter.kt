/*
 * Feeds a list of DiscountItem rows to a RecyclerView, inflating the promotion choice layout for
 * each holder and binding the item at each position. Every holder gets the same click listener.
 * The list is kept by reference, so changes that holders or the owner make to its items show on
 * the next bind.
 */
package com.mitavik.android.client.fragment.promotions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentPromotionListChooseBinding
import com.mitavik.parkcolumbus.R

class DiscountListAdapter(
    private var discountItems: ArrayList<DiscountItem>,
    private var discountItemOnClick: DiscountViewHolder.DiscountItemClickListener
) : RecyclerView.Adapter<DiscountViewHolder>() {

    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
        holder.bind(discountItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder {
        // The row is inflated without attaching to the parent, since RecyclerView attaches it
        // itself.
        val binding =
            FragmentPromotionListChooseBinding.bind(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.fragment_promotion_list_choose, parent, false)
            )


        return DiscountViewHolder(binding, discountItemOnClick)
    }

    override fun getItemCount(): Int = discountItems.size
}
