/*
 * Renders the location card: one line built from the signage code and the optional location name,
 * plus a space-number row only when a space number is present.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.PaymentMethodItem
import io.mitavik.ui.components.TitledCard
import io.mitavik.ui.components.VerticalTwoItemDetail
import io.mitavik.utils.extensions.isNotNullOrBlank

@Composable
fun LocationDetailsComponent(locationDetailsViewState: LocationDetailsViewState) {
    // A null name gives "# 42" for code 42, and the name Lot A gives "# 42 (Lot A)"; only null is
    // checked, so an empty name still adds "()".
    val locationDetails =
        if (locationDetailsViewState.locationName != null) "# ${locationDetailsViewState.signageCode} (${locationDetailsViewState.locationName})" else "# ${locationDetailsViewState.signageCode}"

    TitledCard(
        paymentMethodItem = PaymentMethodItem(R.drawable.location_icon),
        title = stringResource(R.string.location_details_title),
    ) {
        VerticalTwoItemDetail(stringResource(R.string.location_label), locationDetails)
        // The spacer sits inside this check, so no gap is left when the space-number row is
        // skipped.
        if (locationDetailsViewState.spaceNumber.isNotNullOrBlank()) {
            Spacer(Modifier.height(AppTheme.dims.margin_sm))
            VerticalTwoItemDetail(stringResource(R.string.space_number_label), "# ${locationDetailsViewState.spaceNumber}")
        }
    }
}
