/*
 * Lazily returns the promo code at a fixed index of a shared list, reading a null code as an empty
 * string.
 */
package com.mitavik.android.client.api.repo

import io.mitavik.api.shared.models.zone.PromotionCode

class PromoCodeSupplier(
    private val promotions: ArrayList<PromotionCode>,
    private val index: Int
) : () -> String {
    override fun invoke(): String {
        return promotions[index].promoCode.orEmpty()
    }
}
