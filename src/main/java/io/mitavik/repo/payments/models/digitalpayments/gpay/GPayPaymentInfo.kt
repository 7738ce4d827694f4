/*
 * Top-level wrapper whose only field is the nested GPayMethodData record, reaching token and card
 * info through it.
 */
package io.mitavik.repo.payments.models.digitalpayments.gpay

data class GPayPaymentInfo(
    val paymentMethodData: GPayMethodData
)
