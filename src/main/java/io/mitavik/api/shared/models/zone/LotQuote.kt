package io.mitavik.api.shared.models.zone

import io.mitavik.api.shared.models.PriceLine
import java.io.Serializable

/**
 * A lot's price quote, kept with its zone: the total, as the server formats it, and its lines.
 */
class LotQuote(
    val totalCost: String,
    val pricingLines: List<PriceLine>,
) : Serializable {
    constructor(quote: io.mitavik.api.reservation.wire.reservation.LotQuote) : this(quote.totalCost, quote.pricingLines)
}
