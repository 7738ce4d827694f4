/*
 * Wraps a promo code in a PromotionCodeRequest and suspends on the service call that adds it,
 * returning the server's response unchanged.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.PromotionCodeResponse

suspend fun MitaVikRepo.addPromotion(
    promoCode: String
): PromotionCodeResponse {
    val req = PromotionCodeRequest()

    req.promoCode = promoCode

    return mitaVikInterface.addPromotion(req)

}
