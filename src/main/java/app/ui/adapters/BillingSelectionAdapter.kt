/*
 * Shows a replaceable list of billing methods in which Spacer entries are drawn as blank gaps. The
 * view type of each position is the ordinal of SPACER or PRIMARY, chosen by the item's class.
 * onCreateViewHolder builds a placeholder or a billing row from that type, and onBindViewHolder
 * fills only billing rows, passing the row position and the select listener so a tap reports which
 * entry was picked. The list starts empty, so no rows appear until setBillingMethods is called.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.BillingMethodViewHolder
import app.ui.holders.PlaceholderViewHolder
import payments.databinding.BillingMethodItemBinding
import payments.databinding.SpacerItemBinding
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.Spacer

class BillingSelectionAdapter(
    private val billingMethodSelect: BillingMethodSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var billingMethods: List<BillingMethod> = listOf()

    /**
     * Replaces the whole list and redraws every row, with no item-level diff, so each update
     * rebinds all visible rows.
     */
    fun setBillingMethods(value: List<BillingMethod>) {
        this.billingMethods = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return billingMethods.size
    }

    /**
     * Example: for [card, Spacer, card] this returns the PRIMARY, SPACER and PRIMARY ordinals; any
     * item that is not a Spacer counts as PRIMARY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (billingMethods[position] is Spacer) {
            BillingMethod.BillingType.SPACER.ordinal
        } else {
            BillingMethod.BillingType.PRIMARY.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when {
            // Spacer rows carry no data, so there is nothing to bind.
            type == BillingMethod.BillingType.SPACER.ordinal -> {
            }
            type == BillingMethod.BillingType.PRIMARY.ordinal -> {
                (holder as BillingMethodViewHolder).bind(
                    billingMethods[position],
                    position,
                    billingMethodSelect
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = viewType
        return when {
            type == BillingMethod.BillingType.SPACER.ordinal -> {
                PlaceholderViewHolder(
                    SpacerItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            type == BillingMethod.BillingType.PRIMARY.ordinal -> {
                BillingMethodViewHolder(
                    BillingMethodItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                )
            }
            else -> {
                // Any other view type falls back to a billing row.
                BillingMethodViewHolder(
                    BillingMethodItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    interface BillingMethodSelectListener {
        fun onBillingMethodSelect(billingMethod: BillingMethod, position: Int)
    }
}
