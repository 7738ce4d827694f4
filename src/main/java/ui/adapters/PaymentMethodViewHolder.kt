/*
 * Binds one payment method row in a list of billing methods. The icon comes from iconFor, and the
 * enabled state from BillingMethodFilters.isAccepted checked against the payment options response.
 * The label is the card's last four digits or the billing type, and the radio button is checked
 * when the method id equals the selected id. Both the radio button and the whole row report the
 * method to the caller's listener.
 */
package ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaymentBottomItemBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import payments.methods.iconFor

class PaymentMethodViewHolder(private val binding: PaymentBottomItemBinding) : RecyclerView.ViewHolder(binding.root) {
    interface PaymentClickListener {
        fun listPaymentClick(paymentMethod: BillingMethod)
    }

    private lateinit var listener: PaymentClickListener

    fun bind(
        billingMethod: BillingMethod,
        paymentOptions: PaymentOptionsResponse,
        selectedPaymentId: Int,
        bottomPaymentClickListener: PaymentClickListener
    ) {
        this.listener = bottomPaymentClickListener

        // The icon is resolved from the billing method by iconFor.
        binding.image.setImageResource(billingMethod.iconFor())

        // Both branches set all three views, so a recycled row never keeps the error state or the
        // disabled look of a previous method.
        val isAllowed = BillingMethodFilters.isAccepted(response = paymentOptions, billingMethod = billingMethod)
        if (!isAllowed) {
            binding.errorState.visibility = View.VISIBLE
            binding.radioButton.isEnabled = false
            binding.name.isEnabled = false
        } else {
            binding.errorState.visibility = View.GONE
            binding.radioButton.isEnabled = true
            binding.name.isEnabled = true
        }

        val name = binding.name

        // A method with a credit card shows its last four digits through card_display_text. Any
        // other method shows its raw billing type.
        if (billingMethod.creditCard != null) {
            billingMethod.creditCard?.apply {
                name.text = itemView.context.resources.getString(R.string.card_display_text, this.last4Digits.toString())
            }
        } else {
            name.text = billingMethod.billingType
        }

        // Only the row whose billingMethodId equals selectedPaymentId is checked; with selected id
        // 7, only the method with id 7 is checked.
        binding.radioButton.isChecked = (selectedPaymentId == billingMethod.billingMethodId)

        /**
         * Pressing the radio button reports the chosen billing method to the listener.
         */
        binding.radioButton.setOnClickListener {
            bottomPaymentClickListener.listPaymentClick(billingMethod)
        }

        /**
         * A tap anywhere on the row checks the radio button and reports the chosen
         * billing method to the listener.
         */
        binding.container.setOnClickListener {
            // The row is clickable even for methods that isAccepted rejects, because only the
            // radio button and name are disabled. This holder checks only its own radio button.
            binding.radioButton.isChecked = true
            bottomPaymentClickListener.listPaymentClick(billingMethod)
        }
    }
}
