/*
 * A parking action from the server with its zone and price; its start and stop text is turned into
 * Instants on each read.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

data class ActionInfoWT(
    val masterId: Int = 0,
    val zone: ActionZoneWT,
    val priceDetail: ActionPriceWT,
    val startUtc: String? = null,
    val stopUtc: String? = null,
) {
    // Times come as UTC date-times without an offset; an absent one is null.
    val startDateUtc: Instant? get() = startUtc?.let { LocalDateTime.parse(it).toInstant(ZoneOffset.UTC) }
    /**
     * The text is parsed again on every access, and a value carrying an offset suffix such as Z
     * makes LocalDateTime.parse throw.
     */
    val stopDateUtc: Instant? get() = stopUtc?.let { LocalDateTime.parse(it).toInstant(ZoneOffset.UTC) }

    data class ActionZoneWT(
        val internalZoneCode: String? = null,
        val locationName: String? = null,
        val supplierId: String? = null,
        val supplierName: String? = null,
        val signageCode: String? = null,
    )

    data class ActionPriceWT(
        val totalPrice: Double = 0.0,
        val serviceFee: Double? = null,
    )
}
