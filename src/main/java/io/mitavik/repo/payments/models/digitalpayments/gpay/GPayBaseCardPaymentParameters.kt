/*
 * Holds accepted auth methods, card networks and billing address requirements for one card payment
 * method.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayBaseCardPaymentParameters(
    val allowedAuthMethods: List<String>,
    val allowedCardNetworks: List<String>,
    val billingAddressRequired: Boolean,
    val billingAddressParameters: GPayBillingAddressParameters
)
