/*
 * Shows a price breakdown in an inflated layout: total, a parking charge or a free-parking row,
 * the service fee, one combined discount and combined VAT. bindPrice reads everything from a
 * single PriceDetail and writes text and visibility directly. It expands the discount and tax rows
 * when they apply, and this code never collapses them.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ZoneDetailCostBinding
import io.mitavik.api.shared.models.PriceDetail
import java.math.BigDecimal
import app.reminders.NetworkUtils
import app.reminders.ViewAnimations

class ZoneDetailCost @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private lateinit var binding: ZoneDetailCostBinding

  init {
    // In edit mode the binding is never created, so calling bindPrice there would fail on the
    // uninitialised lateinit.
    if (!isInEditMode) {
      val factory = LayoutInflater.from(context)
      binding = ZoneDetailCostBinding.inflate(factory, this, true)
    }
  }

  fun bindPrice(price: PriceDetail) {
    // The total starts as a formatted zero and is replaced only when totalPrice is positive.
    // totalPrice must not be null, because the !! throws.
    binding.total.text = NetworkUtils.formatPrice(BigDecimal.ZERO)
    price.totalPrice!!.let {
      if (it > BigDecimal.ZERO) {
        binding.total.text = NetworkUtils.formatPrice(price.totalPrice)
      }
    }

    val zoneParkingPrice = price.parkingPrice
    val zoneServiceFee = price.serviceFee
    val parkingDiscount = price.parkingDiscount
    val serviceFeeDiscount = price.serviceFeeDiscount

    // A null parking price means free parking, so the free-parking row takes the place of the
    // price row.
    zoneParkingPrice?.let {
      binding.parkingContainer.visibility = VISIBLE
      binding.freeParkingContainer.visibility = GONE
      binding.parkingValue.text = NetworkUtils.formatPrice(zoneParkingPrice)
    } ?: run {
      binding.parkingContainer.visibility = GONE
      binding.freeParkingContainer.visibility = VISIBLE
    }

    zoneServiceFee?.let {
      binding.transactionFeeValue.text = NetworkUtils.formatPrice(zoneServiceFee)
    } ?: run {
      binding.transactionFeeValue.text = NetworkUtils.formatPrice(BigDecimal.ZERO)
    }

    // Display discounts if there are any
    if (serviceFeeDiscount != null || parkingDiscount != null) {
      // A missing discount counts as zero, and the sum is negated so it shows as a deduction. For
      // example, parking 1.50 plus fee 0.25 gives -1.75. The row expands only when that sum is
      // nonzero.
      val discount = (parkingDiscount ?: BigDecimal.ZERO).add(serviceFeeDiscount ?: BigDecimal.ZERO).negate()
      binding.discountValue.text = NetworkUtils.formatPrice(discount)
      if (discount.signum() != 0) ViewAnimations.expand(binding.discountContainer)
    }

    // VAT appears only when the flag is set and both VAT parts exist. Their sum goes into one
    // taxes row.
    if (price.isShowvat && price.parkingVat != null && price.serviceFeeVat != null) {
      val allVat = price.parkingVat!!.add(price.serviceFeeVat)
      binding.taxesValue.text = NetworkUtils.formatPrice(allVat)
      ViewAnimations.expand(binding.taxesContainer)
    }
  }
}
