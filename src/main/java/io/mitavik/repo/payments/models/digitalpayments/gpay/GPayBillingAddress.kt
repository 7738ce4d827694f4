/*
 * Billing address holding country code, postal code and name, none nullable.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayBillingAddress(
    val countryCode: String,
    val postalCode: String,
    val name: String
)
