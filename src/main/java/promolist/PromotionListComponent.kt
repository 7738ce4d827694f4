package promolist

import io.mitavik.api.shared.models.zone.PromotionCode

/**
 * The promotion list's contract with its host.
 */
object PromotionListComponent {
    interface PromotionListener {
        fun onPromotionAdded(promoCode: PromotionCode)
        fun onPromotionRemoved(promoCode: PromotionCode)
    }
}
