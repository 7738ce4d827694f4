/*
 * Response holding discounts, each a possibly null promo code; defaults empty.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

data class LoadPromoCodeResponseWT(
    val discounts: List<PromoCodeWT> = emptyList(),
) {
    data class PromoCodeWT(val promoCode: String?)
}
