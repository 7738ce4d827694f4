package io.mitavik.api.shared.models.zone

import java.io.Serializable

/**
 * Why a promotion code could not be added; errorType "Added" means it already was.
 */
class AddPromoErrors : Serializable {
    var errorType: String? = null
        private set
    var message: String? = null
        private set
}
