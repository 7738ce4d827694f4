/*
 * Keeps the total price as a String rather than a number, alongside its status and currency code.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayTransactionInfo(
    val totalPrice: String,
    val totalPriceStatus: String,
    val currencyCode: String
)
