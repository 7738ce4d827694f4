/*
 * Builds the confirmation screen as a list of sections chosen by the runtime class of each item:
 * duration details, a price message or a billing choice. getItemViewType maps the class to a type
 * number, and onCreateViewHolder inflates the matching section layout. onBindViewHolder then casts
 * both holder and item back by that same number. All holders share one listener through which a
 * section asks to change its part.
 */
package com.mitavik.android.client.fragment.ondemand.confirmation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardSectionItemBinding
import app.binding.DurationSectionBinding
import app.binding.PriceSectionItemBinding
import app.parking.ParkingSessionDetails as DurationConfirmationItem
import app.parking.ParkingSessionBase
import app.parking.BillingSelection as PaymentConfirmationItem
import app.parking.ParkingMessage as PriceConfirmationItem
import app.confirmation.viewholder.DurationConfirmationViewHolder
import app.confirmation.viewholder.PaymentConfirmationViewHolder
import app.confirmation.viewholder.PriceConfirmationViewHolder

class ConfirmationItemAdapter(
    _confirmationItems: ArrayList<ParkingSessionBase>,
    private val onChangeItem: ConfirmationChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after the usual
     * RecyclerView notify calls.
     */
    private val items = _confirmationItems

    companion object {
        private const val DURATION_TYPE = 1
        private const val PRICE_TYPE = 2
        private const val PAYMENT_TYPE = 3
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The first matching check wins; an item of any other class falls back to RecyclerView's
        // default view type.
        return when {
            items[position] is DurationConfirmationItem -> DURATION_TYPE
            items[position] is PriceConfirmationItem -> PRICE_TYPE
            items[position] is PaymentConfirmationItem -> PAYMENT_TYPE
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder built this holder for the same type; an item
        // with the default type gets no bind here.
        when (getItemViewType(position)) {
            DURATION_TYPE -> {
                val sectionView = holder as DurationConfirmationViewHolder
                sectionView.bind(items[position] as DurationConfirmationItem)
            }
            PRICE_TYPE -> {
                val sectionView = holder as PriceConfirmationViewHolder
                sectionView.bind(items[position] as PriceConfirmationItem)
            }
            PAYMENT_TYPE -> {
                val sectionView = holder as PaymentConfirmationViewHolder
                sectionView.bind(items[position] as PaymentConfirmationItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DURATION_TYPE -> DurationConfirmationViewHolder(
                DurationSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onChangeItem
            )
            PRICE_TYPE -> PriceConfirmationViewHolder(
                PriceSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onChangeItem
            )
            PAYMENT_TYPE -> PaymentConfirmationViewHolder(
                CardSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onChangeItem
            )
            else -> DurationConfirmationViewHolder(
                DurationSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onChangeItem
            )
        }
    }

    /**
     * Every section holder receives this listener; its three calls let the screen react when the
     * user asks to change the duration, the price or the payment.
     */
    interface ConfirmationChangeListener {
        fun onChangeDuration()
        fun onChangePrice()
        fun onChangePayment()
    }
}
