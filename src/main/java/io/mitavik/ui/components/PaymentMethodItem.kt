package io.mitavik.ui.components

import androidx.annotation.DrawableRes

/**
 * An icon with an optional label, as a payment method or a card header shows it.
 */
data class PaymentMethodItem(
    @DrawableRes val iconRes: Int,
    val label: String? = null,
)
