package io.mitavik.repo.ondemand.data.source.remote.api.models

import app.pricing.models.Discounts
import app.pricing.models.Price
import app.pricing.models.PricingInfo
import java.util.Currency

data class PriceDetailWT(
    val membershipTypeId: Int = 0,
    val parkingPrice: Double = 0.0,
    val serviceFee: Double = 0.0,
    val totalPrice: Double = 0.0,
    val parkingVat: Double? = null,
    val parkingDiscount: Double? = null,
    val serviceFeeDiscount: Double? = null,
    val appliedDiscounts: List<String>? = null,
) {
    /**
     * Tax is left out when the server sends none; discounts only when codes were applied, with
     * the parking and service-fee discounts summed.
     */
    fun generatePricingInfo(currency: Currency) = PricingInfo(
        parkingPrice = Price(currency, parkingPrice),
        serviceFee = Price(currency, serviceFee),
        totalPrice = Price(currency, totalPrice),
        tax = parkingVat?.let { Price(currency, it) },
        discounts = appliedDiscounts?.takeIf { it.isNotEmpty() }?.let {
            Discounts(Price(currency, (parkingDiscount ?: 0.0) + (serviceFeeDiscount ?: 0.0)), it.toSet())
        },
    )
}
