/*
 * Describes one allowed card payment method; its tokenization specification is optional and can be
 * set after construction.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayBaseCardPaymentMethod(
    val parameters: GPayBaseCardPaymentParameters,
    val type: String,
    var tokenizationSpecification: GPayGatewayTokenizationSpecification? = null
)
