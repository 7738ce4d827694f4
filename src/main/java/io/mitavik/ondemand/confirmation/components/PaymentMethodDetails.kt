/*
 * Pairs a billing method id with its payment method.
 */
package io.mitavik.ondemand.confirmation.components

import app.payments.PaymentMethod

internal data class PaymentMethodDetails(
    val billingMethodId: Int,
    val paymentMethod: PaymentMethod
)
