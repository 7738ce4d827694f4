/*
 * Adapts a Retrofit promotion-codes call to PromotionCodesCallback. The discounts list from a
 * successful body goes to onSuccess, and both transport failures and non-2xx responses go to
 * onError, which takes no message.
 */
package com.mitavik.android.client.api.repo

import app.parking.callbacks.PromotionCodesCallback
import com.mitavik.android.client.api.PromotionCodeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadPromotionsCallback(private val callback: PromotionCodesCallback) :
    Callback<PromotionCodeResponse> {

    override fun onFailure(call: Call<PromotionCodeResponse>, t: Throwable) {
        callback.onError()
    }

    override fun onResponse(
        call: Call<PromotionCodeResponse>,
        response: Response<PromotionCodeResponse>
    ) {
        if (response.isSuccessful) {
            response.body()?.apply {
                // The discounts field is unwrapped with apply, so onSuccess receives it non-null.
                this.discounts?.apply {
                    callback.onSuccess(this)
                }
            }
        } else {
            callback.onError()
        }
    }
}
