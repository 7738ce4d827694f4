/*
 * Carries a payment provider name with optional Google Pay data, null by default.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData

data class DigitalPayPaymentInfoWT(
    val provider: String,
    val googlePayData: GooglePayData? = null
)
