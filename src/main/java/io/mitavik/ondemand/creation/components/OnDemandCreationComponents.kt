/*
 * Provides the Compose building blocks of the on-demand session creation screen: content sections,
 * dialogs and a duration bottom sheet. Each section decides on its own whether to draw anything,
 * returning early from the zone type, the current CreationError, login state or missing data, so
 * the caller can place them all unconditionally. Dialogs wrap Material AlertDialog and report user
 * choices only through callbacks. The only state held here is local: remembered derived lists,
 * expand toggles and the picker type shown in the duration sheet. Private helpers at the end
 * classify DurationOptions, choose the confirm button label and sort CreationError into payment or
 * vehicle cases.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package io.mitavik.ondemand.creation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.pricing.models.DurationOptions
import app.pricing.models.PricingInfo
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.core.theme.AppTheme
import io.mitavik.durationpicker.components.DurationBottomSheetContent
import io.mitavik.durationpicker.components.DurationPickerDisplay
import io.mitavik.durationpicker.components.DurationTypeEnum
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.views.MaxParkingMessage
import io.mitavik.ondemand.views.messages.SpecialRateMessage
import io.mitavik.ondemand.views.messages.StartStopPriceMessage
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.components.AcceptedPaymentComponents
import io.mitavik.ui.components.AddVehicleLargeButton
import io.mitavik.ui.components.ImageMetadata
import io.mitavik.ui.components.VehicleSelector
import io.mitavik.ui.components.amenity.AmenityComponents
import io.mitavik.ui.components.amenity.AmenityUI
import io.mitavik.ui.components.bottomSheetWithNotchContent
import io.mitavik.ui.components.button.primaryButton
import io.mitavik.ui.components.button.secondaryButton
import io.mitavik.ui.components.button.textButton
import io.mitavik.ui.maps.OnDemandMap
import models.ondemand.Amenity
import models.ondemand.NewParkingTimeInfo
import models.ondemand.ZoneRestriction as Restriction
import models.ondemand.SignageZone
import models.ondemand.DetailedZone
import payments.methods.buildOptions
import timeformat.formatted
import zonemap.ZonePinViewHelper
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Draws nothing for a null response; otherwise it shows the accepted payment methods built by
 * BillingMethodFilters.buildOptions from the response and the current context.
 */
@Composable
internal fun AcceptedPaymentsSection(paymentOptionsResponse: PaymentOptionsResponse?) {
    paymentOptionsResponse ?: return
    val context = LocalContext.current
    // Keyed on the response, so the option list is rebuilt only when a different response instance
    // arrives, not on every recomposition.
    var acceptedPayments by remember(paymentOptionsResponse) {
        mutableStateOf(
            BillingMethodFilters.buildOptions(paymentOptionsResponse, context)
        )
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AcceptedPaymentComponents(
            paymentMethods = acceptedPayments,
            modifier = Modifier.padding(start = 0.dp),
        )
    }
}

/**
 * Hidden when the list is null or empty, or when any creation error is present, so amenities show
 * only on an error-free screen.
 */
@Composable
internal fun AmenitiesSection(amenities: List<Amenity>?, error: CreationError?) {
    amenities ?: return
    if (amenities.isEmpty()) {
        return
    }
    if (error != null) {
        return
    }
    // AmenityUI.valueOf needs an exact, case-sensitive constant name; a code with no match throws
    // and is dropped by mapNotNull, so three codes of which one is unknown give two items.
    val amenityResources by derivedStateOf {
        amenities.mapNotNull { amenity ->
            try {
                AmenityUI.valueOf(amenity.code)
            } catch (e: Exception) {
                null
            }
        }
    }
    // Expand state is local and starts collapsed; it resets whenever this section leaves
    // composition.
    var showAllState by remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OnDemandTextHeader(text = stringResource(id = R.string.amenities_header))
        AmenityComponents(
            amenities = amenityResources,
            showAll = showAllState,
            onShowAllClick = { showAllState = !showAllState },
        )
    }
}

/**
 * Shows the bottom confirm button unless there is an error, the zone type is null or UNKNOWN, or a
 * START_DURATION zone has no pricing yet; other zone types show it even with null pricing.
 */
@Composable
internal fun ConfirmationButtonSection(
    pricingInfo: PricingInfo?,
    isLoading: Boolean,
    hasError: Boolean,
    zoneType: ZoneType?,
    onClick: () -> Unit,
) {
    if (hasError) {
        return
    }
    zoneType ?: return
    if (zoneType == ZoneType.START_DURATION && pricingInfo == null) {
        return
    }
    if (zoneType == ZoneType.UNKNOWN) {
        return
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        elevation = 8.dp,
    ) {
        Column(modifier = Modifier.padding(AppTheme.dims.margin_xs)) {
            // The label comes from getConfirmationButtonText, and the test tag lets UI tests
            // locate this button.
            primaryButton(
                text = zoneType.getConfirmationButtonText(pricingInfo),
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("proceedToCheckout"),
                isLoading = isLoading,
            )
        }
    }
}

/**
 * Wraps the screen content in a modal sheet whose body lets the user pick a duration; the sheet
 * body is empty while durationOptions is null.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun DurationBottomSheet(
    bottomSheetState: ModalBottomSheetState,
    durationOptions: DurationOptions?,
    onDurationSelected: (Long, Int?) -> Unit,
    content: @Composable () -> Unit,
) {
    // The picker type starts from what the options imply, but the user can switch it through
    // onTypePicked while the sheet is open.
    var durationDisplayType by remember {
        mutableStateOf(
            durationOptions?.getDurationType() ?: DurationTypeEnum.UNDEFINED
        )
    }
    // Runs on first composition and again whenever the options change, so a new option set always
    // restores its own default picker type.
    LaunchedEffect(durationOptions) {
        durationDisplayType = durationOptions?.getDurationType() ?: DurationTypeEnum.UNDEFINED
    }
    // Fires on each visibility change but resets only on hide, so reopening the sheet starts at
    // the default picker rather than the last one the user chose.
    LaunchedEffect(bottomSheetState.isVisible) {
        if (!bottomSheetState.isVisible) {
            durationDisplayType = durationOptions?.getDurationType() ?: DurationTypeEnum.UNDEFINED
        }
    }
    ModalBottomSheetLayout(
        sheetContent = {
            bottomSheetWithNotchContent {
                durationOptions?.let { options ->
                    DurationBottomSheetContent(
                        durationOptions = options,
                        currentPicker = durationDisplayType,
                        onTypePicked = { durationDisplayType = it },
                        onSelection = onDurationSelected,
                    )
                }
            }
        },
        sheetState = bottomSheetState,
        sheetShape = AppTheme.shapes.bottomSheet,
        content = content,
    )
}

/**
 * Converts the minutes to a Duration and formats it with a " : " separator; the same string fills
 * both the title and message placeholders, and the only button closes the dialog through
 * onDismiss.
 */
@Composable
internal fun FreeParkingDialog(
    durationInMins: Long,
    onDismiss: () -> Unit,
) {
    val durationString = durationInMins.toDuration(DurationUnit.MINUTES)
        .formatted(LocalContext.current.resources, " : ")
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = stringResource(R.string.free_parking_title, durationString),
                style = AppTheme.typography.materialTypography.h6
            )
        },
        text = {
            Text(
                text = stringResource(R.string.free_parking_message, durationString),
                style = AppTheme.typography.materialTypography.subtitle1.copy(
                    fontWeight = FontWeight.Normal
                ),
            )
        },
        dismissButton = null,
        confirmButton = {
            textButton(
                onClick = onDismiss,
                text = stringResource(R.string.free_parking_dismiss),
            )
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Gated zones show a fixed explanation instead of a duration picker; ZoneType.AMANO gets its own
 * message resource and every other zone type gets the generic one.
 */
@Composable
internal fun GatedSection(parkingTimeInfo: NewParkingTimeInfo?, zoneType: ZoneType) {
    val text = if (zoneType == ZoneType.AMANO) {
        R.string.gated_amano_message
    } else {
        R.string.gated_message
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The max-parking message still appears above the gated content; it receives null when no
        // parking time info is present.
        MaxParkingMessage(maxParkingTime = parkingTimeInfo?.maxParkingTime)
        Text(
            modifier = Modifier.padding(
                vertical = 24.dp,
            ),
            text = stringResource(id = R.string.gated_title),
            style = AppTheme.typography.materialTypography.h5,
        )
        Image(
            painter = painterResource(id = R.drawable.gated_image),
            contentDescription = stringResource(id = R.string.gated_image_description),
            modifier = Modifier.padding(bottom = 24.dp),
        )
        Text(
            text = stringResource(id = text),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Normal),
        )
    }
}

/**
 * Only the first GPS point is used; no map is drawn when the zone has no points or the first one
 * has zoneGpsType "Supplier".
 */
@Composable
internal fun MapSection(zone: DetailedZone) {
    if (zone.gpsPoints.isNotEmpty() && zone.gpsPoints[0].zoneGpsType != "Supplier") {
        val point = zone.gpsPoints[0]
        val context = LocalContext.current
        // The pin bitmap is built from the zone's signage code and kept per point instance, so it
        // is not rebuilt on every recomposition.
        val zonePinIcon by remember(point) {
            derivedStateOf {
                ZonePinViewHelper(context).createOnDemandPin(signageCode = zone.signageCode)
            }
        }
        OnDemandMap(
            latitude = point.latitude,
            longitude = point.longitude,
            zonePinIcon = zonePinIcon,
        )
    }
}

/**
 * Shared header style used by the amenities and duration sections so both titles look the same.
 */
@Composable
internal fun OnDemandTextHeader(text: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = text,
        color = Color.Black,
        style = AppTheme.typography.materialTypography.subtitle1,
    )
}

/**
 * Stacks the duration header, one parking-limit message and, for START_DURATION zones only, the
 * tappable duration display.
 */
@Composable
internal fun ParkingDurationSection(
    durationInMins: Long = 0L,
    parkingTimeInfo: NewParkingTimeInfo?,
    onDurationClick: () -> Unit,
    zoneType: ZoneType,
    durationOptions: DurationOptions?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_xs),
        horizontalAlignment = Alignment.Start
    ) {
        OnDemandTextHeader(text = stringResource(id = R.string.duration_header))
        // The feature flag is read once and remembered, so a flag change takes effect only after
        // this section leaves and re-enters composition.
        val specialRateBannerShown by
            remember { mutableStateOf(ConfigBehavior.isFeatureEnabled(FeatureFlag.SPECIAL_RATE_BANNER)) }
        if (specialRateBannerShown) {
            // The special-rate message needs the flag on, both inputs present, and the options to
            // accept the max parking time in whole minutes as a single block ID; for example a
            // two-hour limit is checked as 120.
            if (parkingTimeInfo != null && durationOptions != null &&
                durationOptions.isSingleBlockId(parkingTimeInfo.maxParkingTime.inWholeMinutes.toInt())
            ) {
                // Uses the first predefined block's name, falling back to an empty string when
                // there is no block or it has no name.
                val rate = durationOptions.predefinedBlocks.firstOrNull()
                SpecialRateMessage(
                    predefinedName = rate?.name.orEmpty(),
                    maxParkingTime = parkingTimeInfo.maxParkingTime,
                )
            } else {
                MaxParkingMessage(maxParkingTime = parkingTimeInfo?.maxParkingTime)
            }
        } else {
            MaxParkingMessage(maxParkingTime = parkingTimeInfo?.maxParkingTime)
        }
        // Other zone types show only the limit message and offer no duration choice here.
        if (zoneType == ZoneType.START_DURATION)
            DurationPickerDisplay(durationInMins, onDurationClick)

    }
}

/**
 * Shows a button to change payment only when the error is a ParkingError with
 * PAYMENT_NOT_ACCEPTED; any other error, or no error, draws nothing.
 */
@Composable
internal fun PaymentSection(error: CreationError?, onPaymentClick: () -> Unit) {
    val hasPaymentError by remember(error) {
        derivedStateOf { error?.isPaymentNotAccepted() == true }
    }
    if (!hasPaymentError) {
        return
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        secondaryButton(
            text = stringResource(R.string.payment_button),
            onClick = onPaymentClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Lists zone restrictions under a header and lets the user proceed or back out; the title slot is
 * left empty so all text sits in the body.
 */
@Composable
internal fun RestrictionsDialog(
    restrictions: List<Restriction>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {},
        text = {
            Text(
                text = buildDisplayString(restrictions),
                style = AppTheme.typography.materialTypography.subtitle1.copy(
                    fontWeight = FontWeight.Normal
                ),
            )
        },
        dismissButton = {
            textButton(
                text = stringResource(R.string.restrictions_dismiss),
                onClick = onDismiss,
            )
        },
        confirmButton = {
            textButton(
                text = stringResource(R.string.restrictions_confirm),
                onClick = onConfirm,
            )
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Offers a choice among signage zones with no buttons; picking happens inside the list built by
 * SignageZonesLazyContent, and tapping outside or pressing back calls onDismiss.
 */
@Composable
internal fun SignageZonesDialog(
    signageZones: List<SignageZone>,
    onSelection: (SignageZone) -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {},
        modifier = Modifier.fillMaxWidth(),
        title = {},
        text = {
            LazyColumn(content = SignageZonesLazyContent(signageZones, onSelection))
        },
    )
}

/**
 * Draws the start/stop price note only for STARTSTOP zones and only while there is no creation
 * error.
 */
@Composable
internal fun StartStopSection(zoneType: ZoneType, error: CreationError?) {
    if (error != null) {
        return
    }
    if (zoneType != ZoneType.STARTSTOP)
        return
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StartStopPriceMessage()
    }
}

/**
 * The empty onDismissRequest means back presses and outside taps do not close the dialog; the user
 * must press a button.
 */
@Composable
internal fun TicketTakeoverErrorDialog(
    title: String,
    text: String,
    negativeButton: String? = null,
    positiveButton: String,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            textButton(
                text = positiveButton,
                onClick = onConfirm,
            )
        },
        dismissButton = if (onCancel == null) {
            null
        } else {
            {
                textButton(
                    text = negativeButton ?: "Cancel",
                    onClick = onCancel,
                )
            }
        },
        title = {
            Text(
                text = title,
                style = AppTheme.typography.materialTypography.h6,
            )
        },
        text = {
            Text(
                text = text,
                style = AppTheme.typography.materialTypography.subtitle1.copy(
                    fontWeight = FontWeight.Normal
                ),
            )
        }
    )
}

/**
 * Visibility rules in order: hidden for any non-vehicle error, hidden when logged out, always
 * shown for a vehicle error, and otherwise shown only for STARTSTOP or START_DURATION zones.
 */
@Composable
internal fun VehicleSection(
    vehicles: List<Vehicle>,
    selectedVehicleId: Int?,
    zoneType: ZoneType?,
    onSelectionChanged: (Int, Int) -> Unit,
    onVehicleAddClick: () -> Unit,
    onVehicleAddAnotherClick: () -> Unit,
    error: CreationError?,
    isLoggedIn: Boolean,
) {
    val hasVehicleError by remember(error) {
        derivedStateOf { error?.isVehicleError() == true }
    }
    if (error != null && !hasVehicleError) {
        return
    }
    if (isLoggedIn != true) {
        return
    }
    // With a vehicle error and a ZoneType.AMANO zone the section still shows, while with no error
    // and an EVAL zone it hides at the return below.
    if (error != null) {
        // Show the vehicle section for the error case
    } else if (zoneType == ZoneType.STARTSTOP || zoneType == ZoneType.START_DURATION) {
        // Show the vehicle section for these values
    } else {
        return
    }
    // Rebuilt when the vehicle list, the error flag or the selection changes; each title reads
    // "state: vrn" and a missing description becomes an empty subtitle.
    val items by remember(vehicles, hasVehicleError, selectedVehicleId) {
        derivedStateOf {
            vehicles.map {
                ImageMetadata(
                    id = it.vehicleId,
                    title = "${it.state}: ${it.vrn}",
                    subtitle = it.description.orEmpty(),
                    // false only for the selected vehicle while a vehicle error is shown
                    isValid = selectedVehicleId != it.vehicleId || !hasVehicleError,
                )
            }
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // An empty list shows the large add button wired to onVehicleAddClick, while the
        // selector's own add entry uses onVehicleAddAnotherClick; selectedValue falls back to 0
        // when nothing is selected.
        if (items.isNotEmpty()) {
            VehicleSelector(
                items = items,
                selectedValue = selectedVehicleId ?: 0,
                onSelectionChanged = onSelectionChanged,
                onVehicleAddClick = onVehicleAddAnotherClick
            )
        } else {
            AddVehicleLargeButton(onClick = onVehicleAddClick)
        }
    }
}

/**
 * Composable only because it reads a string resource; two restrictions A and B give the header
 * followed by " \n • A \n • B".
 */
@Composable
private fun buildDisplayString(restrictions: List<Restriction>): String {
    val builder = StringBuilder(stringResource(id = R.string.restrictions_header))
    restrictions.forEach {
        builder.append(" \n • ${it.text}")
    }
    return builder.toString()
}

/**
 * Chooses a picker type only when exactly one of the three selection lists is non-empty; none, or
 * two or more, give UNDEFINED, for example day selections together with predefined blocks.
 */
private fun DurationOptions.getDurationType(): DurationTypeEnum {
    val hasNonHourMinuteSelections = this.dayDurationSelections.isNotEmpty()
    val hasPredefinedBlocks = this.predefinedBlocks.isNotEmpty()
    val hasHourMinuteSelections = this.dayHourMinutesDurationSelection.isNotEmpty()
    return when {
        (hasHourMinuteSelections && !hasNonHourMinuteSelections && !hasPredefinedBlocks) -> {
            DurationTypeEnum.DAYS_HOURS_MINUTES
        }

        (hasNonHourMinuteSelections && !hasHourMinuteSelections && !hasPredefinedBlocks) -> {
            DurationTypeEnum.DAYS
        }

        (hasPredefinedBlocks && !hasHourMinuteSelections && !hasNonHourMinuteSelections) -> {
            DurationTypeEnum.PREDEFINED
        }

        else -> DurationTypeEnum.UNDEFINED
    }
}

/**
 * START_DURATION embeds the price text from pricingInfo into its label; EVAL and TICKET_TAKEOVER
 * share the ticket label, and every type not listed falls back to the literal "Continue".
 */
@Composable
private fun ZoneType.getConfirmationButtonText(pricingInfo: PricingInfo?): String =
    when (this) {
        ZoneType.STARTSTOP -> {
            stringResource(R.string.confirm_start_stop)
        }

        ZoneType.START_DURATION -> {
            stringResource(R.string.confirm_with_price, pricingInfo?.totalPrice.toString())
        }

        ZoneType.EVAL, ZoneType.TICKET_TAKEOVER -> {
            stringResource(R.string.confirm_ticket)
        }

        ZoneType.AMANO -> {
            stringResource(R.string.confirm_gated)
        }

        else -> {
            "Continue"
        }
    }


/**
 * True only for a ParkingError whose reason is PAYMENT_NOT_ACCEPTED; drives PaymentSection.
 */
private fun CreationError.isPaymentNotAccepted(): Boolean {
    return this is CreationError.ParkingError && parkingError == ParkingNotAllowedError.PAYMENT_NOT_ACCEPTED
}

/**
 * A GenericError counts as a vehicle error by a case-sensitive substring match on its message, a
 * ParkingError by its vehicleError flag, and every other variant never counts.
 */
private fun CreationError.isVehicleError(): Boolean =
    when (this) {
        is CreationError.GenericError -> message.contains("cannot be used to start a transaction")
        is CreationError.ParkingError -> parkingError.vehicleError
        else -> false
    }
