package io.mitavik.api.reservation.wire.reservation

import io.mitavik.api.shared.models.PriceLine

/**
 * totalCost stays a string and is never parsed to a number here.
 */
data class LotQuote(
    val totalCost: String,
    val pricingLines: List<PriceLine>,
    val available: Boolean = false,
    val hasInventory: Boolean = false
)
