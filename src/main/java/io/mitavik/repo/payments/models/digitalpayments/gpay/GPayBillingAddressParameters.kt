/*
 * Carries only the requested billing address format as a string.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayBillingAddressParameters(
    val format: String
)
