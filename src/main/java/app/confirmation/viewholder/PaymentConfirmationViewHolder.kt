/*
 * Fills a payment tile from a BillingSelection: a title falling back to a fixed string when
 * referenceCode is null, the billing method's icon, card brand and description, and a change
 * button. The button is visible only when customDuration is true, and its clicks go to the shared
 * listener as onChangePrice.
 */
package app.confirmation.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.fragment.ondemand.confirmation.ConfirmationItemAdapter.ConfirmationChangeListener
import com.mitavik.parkcolumbus.R
import app.binding.CardSectionItemBinding
import app.parking.BillingSelection
import payments.methods.iconFor

class PaymentConfirmationViewHolder(
    private val binding: CardSectionItemBinding,
    private val listener: ConfirmationChangeListener
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(confirmationItem: BillingSelection) {
        binding.tileTitle.text = confirmationItem.referenceCode ?: itemView.context.resources.getString(R.string.added_time)
        binding.confirmationPaymentTypeImage.setImageResource(confirmationItem.billingMethod.iconFor())
        // The same icon resource id is kept as the view's tag, so the chosen id can be read back
        // from the view, which setImageResource does not expose.
        binding.confirmationPaymentTypeImage.tag = confirmationItem.billingMethod.iconFor()
        binding.confirmationPaymentTypeImage.contentDescription = confirmationItem.billingMethod.getCardBrand(binding.confirmationPaymentTypeImage.context)
        binding.paymentTypeText.text = confirmationItem.billingMethod.getBillingDescription(binding.root.context.resources)
        // The spoken description comes from a second getBillingDescription call with true as an
        // extra argument, so it can differ from the visible text.
        binding.paymentTypeText.contentDescription = confirmationItem.billingMethod.getBillingDescription(itemView.context.resources, true)
        binding.changeOnTileButton.visibility = if (confirmationItem.customDuration) View.VISIBLE else View.GONE
        binding.changeOnTileButton.setOnClickListener(::onChangeClick)
    }

    private fun onChangeClick(v: View) {
        listener.onChangePrice()
    }
}
