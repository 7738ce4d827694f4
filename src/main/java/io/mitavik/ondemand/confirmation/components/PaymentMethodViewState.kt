package io.mitavik.ondemand.confirmation.components

data class PaymentMethodViewState(
    val billingInfo: PaymentMethodDetails,
)
