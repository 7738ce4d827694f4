/*
 * Renders the price-details card on the confirmation screen and picks its body by the zone type in
 * the view state. For start-duration zones it lists the parking price and service fee, adds a
 * discount row only when promo codes exist, and shows the total. While the zone is still null, it
 * shows a loading spinner instead. Start-stop zones get only the promo-code section, with no rows.
 * Any other zone type leaves the card empty.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.ui.components.CenteredLoadingSpinner
import io.mitavik.ui.components.PaymentMethodItem
import io.mitavik.ui.components.ReceiptItem
import io.mitavik.ui.components.ReceiptItems
import io.mitavik.ui.components.ReceiptSection
import io.mitavik.ui.components.TitledCard

@Composable
fun PriceDetailsDetailsComponent(
    priceDetailsViewState: ZoneViewState,
    addPromoCodeAction: () -> Unit,
) {
    TitledCard(
        paymentMethodItem = PaymentMethodItem(R.drawable.payment_icon),
        title = stringResource(id = R.string.price_details),
    ) {
        when (priceDetailsViewState.zoneType) {
            ZoneType.START_DURATION -> StartDurationPriceDetails(priceDetailsViewState, addPromoCodeAction)
            ZoneType.STARTSTOP -> StartStopPriceDetails(priceDetailsViewState, addPromoCodeAction)
            else -> Unit
        }
    }
}

@Composable
fun StartDurationPriceDetails(
    priceDetailsViewState: ZoneViewState,
    addPromoCodeAction: () -> Unit
) {
    // A null zone means prices have not arrived yet, so the run branch shows a full-width spinner
    // at least 120dp tall in place of the receipt.
    priceDetailsViewState.zone?.let { zone ->
        val itemsDetailsList = mutableListOf(
            ReceiptItem(
                stringResource(id = R.string.parking_price),
                zone.parkingPrice.toString()
            ),
            ReceiptItem(
                stringResource(id = R.string.service_fee),
                zone.serviceFee.toString()
            )
        )
        // A null code list and an empty one both count as zero. This single count decides whether
        // the discount row appears and is also passed to ReceiptSection.
        val promoCodes = priceDetailsViewState.zoneCodes?.size ?: 0
        if (promoCodes > 0) {
            // The discount row is appended after the fee, so it is listed last. If discounts or
            // totalDiscount is null, the value becomes an empty string rather than the text
            // "null".
            itemsDetailsList.add(
                ReceiptItem(
                    stringResource(id = R.string.discount),
                    zone.discounts?.totalDiscount?.toString().orEmpty()
                )
            )
        }
        ReceiptSection(
            promoCodeCount = promoCodes,
            addPromoCodeAction = addPromoCodeAction
        ) {
            // The total shown is zone.totalPrice as given, not a sum of the rows above it.
            ReceiptItems(items = itemsDetailsList, totalItem = zone.totalPrice.toString())
        }
    } ?: run {
        CenteredLoadingSpinner(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 120.dp)
        )
    }
}

@Composable
fun StartStopPriceDetails(
    priceDetailsViewState: ZoneViewState,
    addPromoCodeAction: () -> Unit
) {
    // Start-stop zones show no price rows, only the promo-code count and the add action.
    ReceiptSection(
        promoCodeCount = priceDetailsViewState.zoneCodes?.size ?: 0,
        addPromoCodeAction = addPromoCodeAction,
        content = {},
    )
}
