package promolist

import io.mitavik.api.shared.models.zone.PromotionCode

/**
 * The promotions offered, each active or not; toggling one tells the listener it was added or
 * removed.
 */
class PromotionListView(
    val promotions: List<PromotionCode>,
    private val listener: PromotionListComponent.PromotionListener,
) {
    fun toggle(promoCode: PromotionCode) {
        promoCode.isActive = !promoCode.isActive
        if (promoCode.isActive) listener.onPromotionAdded(promoCode) else listener.onPromotionRemoved(promoCode)
    }
}
