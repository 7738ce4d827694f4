/*
 * A price response: price details plus a currency code, USD by default.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

data class PriceResponseWT(
    val price: PriceDetailWT,
    val currency: String? = "USD",
)
