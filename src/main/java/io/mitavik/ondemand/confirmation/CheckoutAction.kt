/*
 * Runs one of two checkout callbacks when invoked, chosen by the purchase button's style: the
 * Google Pay callback for the GPAY style, the plain one otherwise.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.ondemand.confirmation.components.PurchaseButtonStyle
import io.mitavik.ondemand.confirmation.components.PurchaseButtonViewState

internal class CheckoutAction(
    private val buttonInfo: PurchaseButtonViewState?,
    private val completeCheckoutWithGPayAction: () -> Unit,
    private val completeCheckoutAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null buttonInfo yields a null style, so it falls through to the plain checkout.
        when (buttonInfo?.buttonStyle) {
            PurchaseButtonStyle.GPAY -> {
                completeCheckoutWithGPayAction()
            }
            else -> {
                completeCheckoutAction()
            }
        }
    }
}
