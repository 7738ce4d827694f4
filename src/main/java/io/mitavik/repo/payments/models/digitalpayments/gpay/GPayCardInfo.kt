/*
 * Immutable holder grouping a card network string, a card details string and a nested
 * GPayBillingAddress value.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayCardInfo(
    val cardNetwork: String,
    val cardDetails: String,
    val billingAddress: GPayBillingAddress
)
