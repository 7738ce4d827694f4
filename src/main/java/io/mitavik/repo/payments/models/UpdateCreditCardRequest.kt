/*
 * Request fields for updating a credit card; text fields start null and the expiry month and year
 * start at zero.
 */
package io.mitavik.repo.payments.models

class UpdateCreditCardRequest {
    var addressLine1: String? = null
    var cardBrand: String? = null
    var cardNumber: String? = null
    var cardStatus: String? = null
    var cardholder: String? = null
    var country: String? = null
    var expiryMonth: Int = 0
    var expiryYear: Int = 0
    var securityCode: String? = null
    var zipCode: String? = null
}
