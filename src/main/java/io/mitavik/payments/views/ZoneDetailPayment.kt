/*
 * Shows one payment row on a zone detail screen. It is a LinearLayout that inflates the
 * billing-method item layout into itself and then switches between display states. A caller either
 * passes a BillingMethod to setupBillingInfo, which fills in the description and icon and then
 * shows a pending status, or calls one of the three text-only state methods, which hide the icon
 * and the status.
 */
package io.mitavik.payments.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.mitavik.parkcolumbus.R
import payments.databinding.BillingMethodItemBinding
import payments.methods.iconFor
import io.mitavik.repo.payments.models.billing.BillingMethod

class ZoneDetailPayment : LinearLayout {
    var binding: BillingMethodItemBinding

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * The item layout is inflated with attachToParent set to true, so its root becomes a child of
     * this LinearLayout. Because the two-argument constructor delegates here, binding is set
     * before any method can run.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        binding = BillingMethodItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Makes the icon and status visible again, because the empty, free and unavailable states set
     * them to gone. It also hides progress, which those states leave untouched. The status text
     * takes the description's current typeface and makes it bold.
     */
    private fun showPendingStatus() {
        binding.content.apply {
            icon.isVisible = true
            statusText.isVisible = true
            progress.isVisible = false
            statusText.text = context.getString(R.string.payment_pending)
            statusText.setTextColor(context.getColor(R.color.payment_pending))
            statusText.setTypeface(description.typeface, Typeface.BOLD)

        }
    }

    private fun setPaymentDescription(description: String) {
        binding.content.description.text = description
    }

    /**
     * The empty, free and unavailable states differ only in the string shown, and none of them
     * changes the progress view.
     */
    fun showEmptyState() {
        binding.content.apply {
            description.text = context.getString(R.string.payment_empty_state)
            icon.isGone = true
            statusText.isGone = true
        }
    }

    fun showFreeState() {
        binding.content.apply {
            description.text = context.getString(R.string.payment_free_state)
            icon.isGone = true
            statusText.isGone = true
        }
    }

    fun showUnavailableState() {
        binding.content.apply {
            description.text = context.getString(R.string.payment_unavailable_state)
            icon.isGone = true
            statusText.isGone = true
        }
    }

    fun setPaymentImage(@DrawableRes imageRes: Int) = binding.content.icon.setImageDrawable(ContextCompat.getDrawable(context, imageRes))

    fun setupBillingInfo(billingMethod: BillingMethod) {
        setPaymentDescription(billingMethod.getBillingDescription(resources))
        setPaymentImage(billingMethod.iconFor())
        // This runs last, so the icon and status reappear even if an earlier state hid them.
        showPendingStatus()
    }

}
