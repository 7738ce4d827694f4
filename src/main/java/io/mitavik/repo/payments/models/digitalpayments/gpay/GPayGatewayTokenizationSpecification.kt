/*
 * Pairs a tokenization type string with a string-to-string parameter map; data class equality
 * compares the map contents.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayGatewayTokenizationSpecification(
    val type: String,
    val parameters: Map<String, String>
)
