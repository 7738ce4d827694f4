package io.mitavik.api.shared.models.zone

import java.io.Serializable

/**
 * A promotion code the user holds or a zone offers.
 */
class PromotionCode : Serializable {
    var promoCode: String? = null
        private set
    var description: String? = null
        private set
    var endDate: String? = null
        private set
    var usageCount = 0
        private set
    var isActive = false
}
