/*
 * Holds the same card fields as CardInfo but without Gson key annotations or a PaymentInfo
 * supertype.
 */
package io.mitavik.repo.payments.models.billing

import java.io.Serializable

class CreditCard : Serializable {
    var cardBrand: String? = null
    var cardStatus: String? = null
    var expiryMonth = 0
    var expiryYear = 0
    var externalSourceType: String? = null
    var last4Digits: String? = null
    var zipCode: String? = null
}
