/*
 * Renders the vehicle card on the confirmation screen, where the pencil icon always calls the edit
 * action. While the view state has no vehicle, it shows a centered spinner of at least 60dp
 * instead of details. With a vehicle, it shows an optional description row followed by a plate
 * row. The warning variant chooses how the vehicle warning appears: an inline caption tag, a
 * separate info message below the plate, or no warning in the card at all.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.confirmation.VehicleWarningVariant
import io.mitavik.ondemand.views.EditablePencilIndicator
import io.mitavik.ui.components.CenteredLoadingSpinner
import io.mitavik.ui.components.PaymentMethodItem
import io.mitavik.ui.components.TitledCard
import io.mitavik.ui.components.VerticalTwoItemDetail
import io.mitavik.ui.components.VerticalTwoItemDetailWithContent
import io.mitavik.ui.view.message.Message
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.utils.extensions.isNotNullOrBlank

/**
 * The caller owns both the vehicle state and the variant; this composable only reads them and
 * forwards edit clicks.
 */
@Composable
internal fun VehicleDetailsComponent(
    vehicleViewState: VehicleViewState,
    vehicleWarningVariant: VehicleWarningVariant,
    editVehicleAction: () -> Unit
) {
    // The icon button stays active even while the vehicle is still loading, so editing is possible
    // before details arrive.
    TitledCard(
        title = stringResource(id = R.string.vehicle_card_title),
        paymentMethodItem = PaymentMethodItem(R.drawable.vehicle_card_icon),
        iconButton = {
            EditablePencilIndicator(
                modifier = Modifier.testTag("editVehicle"),
                contentDescription = stringResource(R.string.edit_vehicle_label),
                onClick = editVehicleAction
            )
        },
        content = {
            vehicleViewState.vehicle?.let { vehicle ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // hide description if it is null or blank
                    if (vehicle.description.isNotNullOrBlank()) {
                        VerticalTwoItemDetail(
                            title = stringResource(id = R.string.vehicle_description_title),
                            content = vehicle.description.toString()
                        )
                        // Small gap that separates the description from the plate row and appears
                        // only when the description is shown.
                        Spacer(Modifier.height(AppTheme.dims.margin_sm))
                    }
                    // Plate text and state joined for display; for example, vrn ABC123 and state
                    // XY produce "ABC123 (XY)".
                    val vehicleInfo = "${vehicle.vrn} (${vehicle.state})"
                    // Variants other than the three listed render nothing below the description,
                    // not even the plate row.
                    when (vehicleWarningVariant) {
                        // This is the only variant that puts the warning on the same row as the
                        // plate, as a colored caption tag. It also uses a different title resource
                        // from the other two variants.
                        VehicleWarningVariant.SmallInline -> {
                            VerticalTwoItemDetailWithContent(
                                title = stringResource(
                                    id = R.string.vehicle_license_plate_title
                                ),
                                contentString = vehicleInfo,
                                contentComposable = {
                                    TextWithBackground(
                                        text = stringResource(id = R.string.vehicle_warning_message),
                                        style = AppTheme.typography.materialTypography.caption,
                                        color = AppTheme.colors.darkWarning,
                                        backgroundColor = AppTheme.colors.lightWarning
                                    )
                                }
                            )
                        }
                        // The plate is shown as a plain row, and the warning moves to a full info
                        // message beneath it.
                        VehicleWarningVariant.LargeInCard -> {
                            VerticalTwoItemDetail(
                                title = stringResource(id = R.string.license_plate_title),
                                content = vehicleInfo
                            )
                            // A medium gap, wider than the one after the description, which sets
                            // the message apart from the plate row.
                            Spacer(Modifier.height(AppTheme.dims.margin_md))
                            // Uses the same warning string as the inline tag, but shown with the
                            // standard info icon.
                            Message(
                                messageStyle = MessageStyle.INFO,
                                title = "",
                                message = stringResource(
                                    id = R.string.vehicle_warning_message
                                ),
                                useDefaultLeadingIcon = true
                            )
                        }
                        // The card shows only the plate row, with no warning, so any warning for
                        // this variant has to be shown elsewhere.
                        VehicleWarningVariant.Dialog -> {
                            VerticalTwoItemDetail(
                                title = stringResource(id = R.string.license_plate_title),
                                content = vehicleInfo
                            )
                        }
                        else -> { /* no-op */ }
                    }
                }
            } ?: CenteredLoadingSpinner(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 60.dp)
            )
        }
    )
}
