/*
 * Adds a suspend extension to MitaVikRepo that replaces the discounts applied to a running parking
 * session and returns the server's promotion response.
 */
package com.mitavik.android.client.api.repo

import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.ActiveParkingPromotionsUpdateRequest
import app.reminders.NetworkUtils

suspend fun MitaVikRepo.updateActiveParkingPromotions(
    appliedDiscounts: List<String>,
    parkingSessionId: Int
): ActiveParkingPromotionCodeResponse {

    // An empty selection is sent as "{NONE}"
    val request = ActiveParkingPromotionsUpdateRequest()
        .apply {
            // A non-empty list goes through NetworkUtils.join with a comma as separator.
            selectedDiscounts =
                if (appliedDiscounts.isNotEmpty()) NetworkUtils.join(appliedDiscounts, ',') else "{NONE}"
        }

    return mitaVikInterface.updateActiveParkingPromotions(
        parkingSessionId,
        request
    )
}
