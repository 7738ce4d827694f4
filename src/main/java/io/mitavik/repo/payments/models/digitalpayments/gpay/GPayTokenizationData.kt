/*
 * Holds a token string alongside a type string; both are required and non-null.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayTokenizationData(
    val type: String,
    val token: String
)
