/*
 * Stores fetched promotion codes on the park view model even if the fragment is detached. Then,
 * like the error path, it calls initStartStop only while the fragment is still added.
 */
package com.mitavik.android.client.fragment

import app.parking.callbacks.PromotionCodesCallback
import io.mitavik.api.shared.models.zone.PromotionCode

internal class PromoCodesCallback(private val fragment: OnDemandZoneDetailInfoFragment) :
    PromotionCodesCallback {
    override fun onSuccess(promos: ArrayList<PromotionCode>) {
        fragment.parkViewModel.promotionCodes = promos
        if (!fragment.isAdded) return
        fragment.initStartStop()
    }

    override fun onError() {
        if (!fragment.isAdded) return
        fragment.initStartStop()
    }
}
