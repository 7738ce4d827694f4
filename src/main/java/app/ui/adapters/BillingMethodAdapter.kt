/*
 * Lists billing methods in a RecyclerView, with one PaymentMethodViewHolder row for each. Every
 * row gets its own billing method along with the same payment options, selected index and click
 * listener, so the holder has what it needs to draw the entry and report taps.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaymentBottomItemBinding
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import java.util.ArrayList
import ui.adapters.PaymentMethodViewHolder

/**
 * selectedIndex is fixed at construction, and no method here changes it or rebinds rows.
 */
class BillingMethodAdapter(
    private val billingMethods: ArrayList<BillingMethod>,
    private val paymentOptions: PaymentOptionsResponse,
    private val selectedIndex: Int,
    private val bottomBillingMethodClickListener: PaymentMethodViewHolder.PaymentClickListener
) :
    RecyclerView.Adapter<PaymentMethodViewHolder>() {
    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        holder.bind(
            billingMethods[position],
            paymentOptions,
            selectedIndex,
            bottomBillingMethodClickListener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val binding =
            PaymentBottomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentMethodViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return billingMethods.size
    }
}
