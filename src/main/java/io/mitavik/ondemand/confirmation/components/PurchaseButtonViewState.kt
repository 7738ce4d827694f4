/*
 * Purchase button style, loading flag and total price, which may be absent.
 */
package io.mitavik.ondemand.confirmation.components

import app.pricing.models.Price

data class PurchaseButtonViewState(
    val buttonStyle: PurchaseButtonStyle,
    val isLoading: Boolean,
    val totalPrice: Price?
)
