/*
 * Flat record of postal code, payment token and country, all non-null strings, without the nested
 * GPay models.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GooglePayData(
    val postal_code: String,
    val payment_token: String,
    val country: String
)
