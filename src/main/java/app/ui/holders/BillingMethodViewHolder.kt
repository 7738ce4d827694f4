/*
 * Binds one billing method into a RecyclerView row and forwards taps to the adapter's selection
 * listener. bind resets the views, then sets the new-method indicator, description, default label,
 * icon and icon text from the method and its list position. Each visibility it touches is set on
 * every call, because recycled rows keep state from earlier bindings.
 */
package app.ui.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.BillingSelectionAdapter
import com.mitavik.parkcolumbus.R
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import payments.databinding.BillingMethodItemBinding
import payments.methods.iconFor

class BillingMethodViewHolder(private val binding: BillingMethodItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun resetViews() {
        binding.content.defaultLabel.visibility = View.GONE
        binding.content.icon.visibility = View.VISIBLE
    }

    fun bind(
        billingMethod: BillingMethod,
        position: Int,
        billingMethodSelect: BillingSelectionAdapter.BillingMethodSelectListener
    ) {
        resetViews()
        // An id of 0 shows the new-method indicator, and for card or PayPal types it also skips
        // the PayPal name.
        if (billingMethod.billingMethodId == 0) {
            binding.content.newMethodIndicator.visibility = View.VISIBLE
        } else {
            binding.content.newMethodIndicator.visibility = View.GONE
        }
        val isCardOrPayPal =  billingMethod.billingType == BillingMethodTypes.CREDIT_TYPE.type ||
            billingMethod.billingType == BillingMethodTypes.PP_TYPE.type
        if (isCardOrPayPal) {
            // For a card or PayPal method with a nonzero id, the PayPal name is used when present;
            // every other path uses the resource-based description.
            if (billingMethod.billingMethodId != 0) {
                binding.content.description.text = billingMethod.payPal?.name ?: billingMethod.getBillingDescription(resources = itemView.resources)
            } else {
                binding.content.description.text = billingMethod.getBillingDescription(resources = itemView.resources)
            }
        } else {
            binding.content.description.text = billingMethod.getBillingDescription(resources = itemView.resources)
        }
        // Only position 0 gets the default label, so list order decides which entry carries it.
        if (position == 0) {
            binding.content.defaultLabel.text = itemView.context.resources.getString(R.string.default_label)
            binding.content.defaultLabel.visibility = View.VISIBLE
        } else {
            binding.content.defaultLabel.text = ""
            binding.content.defaultLabel.visibility = View.GONE
        }
        binding.content.icon.setImageDrawable(itemView.context.getDrawable(billingMethod.iconFor()))
        // Only credit cards get spoken text, built from the card brand, such as "VISA image";
        // other types get an empty description.
        binding.content.icon.contentDescription =
            if (billingMethod.billingType == BillingMethodTypes.CREDIT_TYPE.type) {
                "${billingMethod.creditCard?.cardBrand} image"
            } else ""
        // Each bind replaces the listener, so a tap reports the method and position from the
        // latest binding.
        itemView.setOnClickListener {
            onBillingMethodClicked(billingMethodSelect, billingMethod, position ,it)
        }
    }

    private fun onBillingMethodClicked(
        billingMethodSelect: BillingSelectionAdapter.BillingMethodSelectListener,
        billingMethod: BillingMethod,
        position: Int,
        view: View
    ) {
        billingMethodSelect.onBillingMethodSelect(billingMethod, position)
    }
}
