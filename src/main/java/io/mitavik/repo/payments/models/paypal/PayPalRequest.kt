/*
 * Holds the token, sort order and preferred flag sent for PayPal.
 */
package io.mitavik.repo.payments.models.paypal

class PayPalRequest {
    var isPreferred = false
    var sortOrder = 0
    var token: String? = null
}
