/*
 * Reports a promotion-add result: a non-null success goes to onSuccess, otherwise a non-null
 * error's message goes to onError.
 */
package com.mitavik.android.client

import com.mitavik.android.client.api.PromotionCodeResponse
import app.parking.callbacks.PromotionCodeCallback
import io.mitavik.api.utils.APIResult

fun handlePromotionAddResult(result: APIResult<PromotionCodeResponse?>, promotionAddCallback: PromotionCodeCallback) {
    val success = result.success
    if (success != null) {
        promotionAddCallback.onSuccess(success)
    } else {
        val error = result.error
        // If both are null, the callback is never called.
        if (error != null) {
            promotionAddCallback.onError(error.message)
        }
    }
}
