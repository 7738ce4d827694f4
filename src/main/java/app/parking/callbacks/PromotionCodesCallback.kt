/*
 * Delivers an ArrayList of PromotionCode objects on success; the error hook carries no details.
 */
package app.parking.callbacks

import io.mitavik.api.shared.models.zone.PromotionCode

interface PromotionCodesCallback {
    fun onSuccess(response: ArrayList<PromotionCode>)
    fun onError()
}
