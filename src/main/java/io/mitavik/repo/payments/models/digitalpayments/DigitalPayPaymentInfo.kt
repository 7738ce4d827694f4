/*
 * Names a digital wallet provider, with Google Pay data only when supplied.
 */
package io.mitavik.repo.payments.models.digitalpayments

import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData

data class DigitalPayPaymentInfo(
    val provider: String,
    val googlePayData: GooglePayData? = null
)
