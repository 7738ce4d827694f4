/*
 * Builds an ActiveParkingPromotionCodeRequest from a promo code and the chosen discounts, then
 * suspends on the service call that applies it to the given parking session and returns that
 * response.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.ActiveParkingPromotionCodeRequest
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse

import app.reminders.NetworkUtils

suspend fun MitaVikRepo.addActiveParkingPromotionCode(
    appliedDiscounts: ArrayList<String>,
    promoCode: String,
    parkingSessionId: Int
): ActiveParkingPromotionCodeResponse {
    val req = ActiveParkingPromotionCodeRequest()


    // An empty discount list is sent as the literal "{NONE}"; otherwise the entries are joined
    // through NetworkUtils.join with a comma separator.
    req.selectedDiscounts = if (appliedDiscounts.isNotEmpty()) {
        NetworkUtils.join(appliedDiscounts, ',')
    } else {
        "{NONE}"
    }


    req.promoCode = promoCode

    return mitaVikInterface.addActiveParkingPromotion(parkingSessionId, req)

}
