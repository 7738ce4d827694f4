/*
 * Pairs one total discount price with the names of the discounts applied, duplicates collapsed.
 */
package app.pricing.models

data class Discounts(
    val totalDiscount: Price,
    val discounts: Set<String>,
)
