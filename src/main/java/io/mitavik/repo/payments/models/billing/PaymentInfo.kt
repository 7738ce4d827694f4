/*
 * Interface whose payment type is CARD unless an implementer overrides it.
 */
package io.mitavik.repo.payments.models.billing

interface PaymentInfo {
    enum class PaymentType {
        CARD, PAYPAL, WALLET
    }

    fun getPaymentType(): PaymentType = PaymentType.CARD
}
