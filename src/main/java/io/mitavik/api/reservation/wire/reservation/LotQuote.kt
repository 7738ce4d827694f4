/*
 * Carries a lot's price quote: the total as text, its price lines, and availability flags.
 */
package io.mitavik.api.reservation.wire.reservation

import io.mitavik.api.shared.models.PriceLine

data class LotQuote(
    var totalCost: String,
    val pricingLines: List<PriceLine>,
    val available: Boolean = false,
    val hasInventory: Boolean = false,
    val productId: Int = 0
)
