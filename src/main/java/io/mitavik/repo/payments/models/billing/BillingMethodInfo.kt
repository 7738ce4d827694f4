/*
 * Flat billing method record whose card, PayPal and wallet parts stay untyped.
 */
package io.mitavik.repo.payments.models.billing

data class BillingMethodInfo(
    val billingMethodId: Int,
    val billingType: String,
    val creditCard: Any,
    val effectiveOrder: Int,
    val payPal: Any,
    val preferred: Boolean,
    val sortOrder: Int,
    val wallet: Any
)
