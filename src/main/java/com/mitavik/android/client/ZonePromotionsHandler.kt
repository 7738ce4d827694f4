/*
 * Sends the discount list from a promotion code result to its callback, or reports an error with
 * no message.
 */
package com.mitavik.android.client

import app.parking.callbacks.PromotionCodesCallback
import com.mitavik.android.client.api.PromotionCodeResponse
import io.mitavik.api.utils.APIResult

class ZonePromotionsHandler(
    private val result: APIResult<PromotionCodeResponse>,
    private val promotionListCallback: PromotionCodesCallback
) {

    fun execute() {
        // Any result without a success value, including one with no error set, takes the onError
        // path.
        when {
            result.success != null -> {
                promotionListCallback.onSuccess(result.success!!.discounts)
            }
            else -> promotionListCallback.onError()
        }
    }
}
