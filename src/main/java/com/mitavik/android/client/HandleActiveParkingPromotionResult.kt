/*
 * Routes an active parking promotion result to its callback: a non-null success wins, otherwise a
 * non-null error's message is reported.
 */
package com.mitavik.android.client

import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import io.mitavik.api.utils.APIResult

fun handleActiveParkingPromotionResult(result: APIResult<ActiveParkingPromotionCodeResponse?>, callback: MitaVikRepo.Companion.ActiveParkingPromotionCallback) {
    val success = result.success
    if (success != null) {
        callback.onSuccess(success)
    } else {
        val error = result.error
        // With neither set, no callback fires.
        if (error != null) {
            callback.onError(error.message)
        }
    }
}
