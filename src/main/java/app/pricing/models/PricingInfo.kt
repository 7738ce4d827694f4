/*
 * Groups the price lines of one pricing result. Tax and discounts may be null.
 */
package app.pricing.models

data class PricingInfo(
    val parkingPrice: Price,
    val serviceFee: Price,
    val totalPrice: Price,
    val tax: Price?,
    val discounts: Discounts?,
)
