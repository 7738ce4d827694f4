/*
 * Serializable holder of a PayPal token with its cancel, return and main URLs.
 */
package io.mitavik.repo.payments.models.paypal

import java.io.Serializable

class PayPalResponse :Serializable{
    var cancelUrl: String? = null
    var returnUrl: String? = null
    var url: String? = null
    var token: String? = null
}
