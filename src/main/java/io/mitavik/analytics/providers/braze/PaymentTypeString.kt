package io.mitavik.analytics.providers.braze

/**
 * Payment types reported to Braze by name when a payment method is added.
 */
enum class PaymentTypeString {
    AMERICAN_EXPRESS,
    PM_WALLET,
    PAYPAL,
}
