/*
 * Draws the checkout button for the confirmation screen. It is either a Google Pay button or a
 * standard button labelled with the session price, and nothing is drawn when the view state is
 * null. The width of either button follows the scroll position. buttonSizePercent turns the scroll
 * offset into a width fraction with a floor of 0.725, and the fraction is read through derived
 * state. Both buttons call the same checkout callback.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.components.button.ButtonComponent
import io.mitavik.ui.components.button.GooglePayButton
import app.pricing.models.Price

@Composable
fun PurchaseButtonComponent(
    purchaseButtonViewState: PurchaseButtonViewState?,
    completeCheckoutAction: () -> Unit,
    scrollState: ScrollState,
) {
    purchaseButtonViewState?.let {
        // The lambda is remembered per scrollState. Because it reads scrollState.value and
        // maxValue, buttonSize.value is recomputed as the user scrolls.
        val buttonSize = derivedStateOf(
            remember(scrollState) {
                { buttonSizePercent(scrollState.value, scrollState.maxValue) }
            }
        )
        when (it.buttonStyle) {
            PurchaseButtonStyle.GPAY ->
                GooglePayButton(
                    onClick = completeCheckoutAction,
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .fillMaxWidth(buttonSize.value)
                )
            PurchaseButtonStyle.NORMAL ->
                ButtonComponent(
                    text = getPaymentButtonText(purchaseButtonViewState.totalPrice),
                    onClick = completeCheckoutAction,
                    isLoading = purchaseButtonViewState.isLoading,
                    modifier = Modifier
                        .fillMaxWidth(buttonSize.value)
                        .testTag("startParkingSession")
                )
            else -> { }
        }
    }
}

fun buttonSizePercent(value: Int, maxValue: Int) = clampedScrollFraction(value, maxValue)

private fun clampedScrollFraction(value: Int, maxValue: Int): Float {
    // At the end of the scroll range, including 0 of 0, this returns 100f directly, which also
    // skips the division below.
    if (value == maxValue) {
        return 100f
    }

    // For example, a value of 300 with a maxValue of 1000 gives 0.3, which is raised to 0.725. A
    // value of 900 gives 0.9, which is kept.
    val percentage = value.toFloat() / maxValue
    // Never shrink the button below 72.5% of the width
    return if (percentage < .725f || percentage.isNaN()) {
        .725f
    } else {
        percentage
    }
}

@Composable
private fun getPaymentButtonText(price: Price?): String {
    val stringBuilder = StringBuilder()
    stringBuilder.append(stringResource(id = R.string.parking_session))
    // The label is the parking-session text alone, or that text followed by " - " and the price
    // when a price is present.
    price?.let { stringBuilder.append(" - ${it.toString()}") }
    return stringBuilder.toString()
}
