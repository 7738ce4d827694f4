/*
 * Wraps the billing details a confirmation screen shows for payment.
 */
package io.mitavik.ondemand.confirmation.components

internal data class PaymentMethodViewState(
    val billingInfo: PaymentMethodDetails,
)
