/*
 * Forwards an active parking promotion code result to the optional callback's onSuccess or
 * onError.
 */
package com.mitavik.android.client

import app.parking.callbacks.ActiveParkingPromotionCodeCallback
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import io.mitavik.api.utils.APIResult

internal fun updateActiveParkingPromotionsBlock(
    result: APIResult<ActiveParkingPromotionCodeResponse>,
    callback: ActiveParkingPromotionCodeCallback?
) {
    result.success?.let {
        callback?.onSuccess(it)
    } ?: run {
        // With no success and no error, or a null callback, nothing is called.
        result.error?.let { error ->
            callback?.onError(error.message)
        }
    }
}
