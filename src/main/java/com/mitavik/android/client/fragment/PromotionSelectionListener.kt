/*
 * Forwards add and remove events from a promotion list component into the promotionCodes
 * collection held by the fragment's parkViewModel.
 */
package com.mitavik.android.client.fragment

import io.mitavik.api.shared.models.zone.PromotionCode
import promolist.PromotionListComponent

class PromotionSelectionListener(private val promotions: SelectPromotions) :
    PromotionListComponent.PromotionListener {

    override fun onPromotionAdded(promoCode: PromotionCode) {
        promotions.parkViewModel.promotionCodes.add(promoCode)
    }

    override fun onPromotionRemoved(promoCode: PromotionCode) {
        promotions.parkViewModel.promotionCodes.remove(promoCode)
    }
}
