/*
 * Delivers a non-null PromotionCodeResponse on success, or an error title string.
 */
package app.parking.callbacks

import com.mitavik.android.client.api.PromotionCodeResponse

interface PromotionCodeCallback {
    fun onSuccess(response: PromotionCodeResponse)
    fun onError(title: String)
}
