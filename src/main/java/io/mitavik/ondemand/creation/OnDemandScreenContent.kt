/*
 * Builds the on-demand parking creation screen from a single view state. It shows a fixed top bar,
 * a scrolling column of zone details and sections, a confirmation button, and for some parking
 * errors an extra bottom action. Every value is read from viewState.value, and user actions leave
 * through the events callbacks or through action objects built on the fragment. The zone header
 * writes its measured height into zoneHeight, and the top bar reads it, so the two share that
 * state. A small wrapper class lets the fragment's screen be called like a composable.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.ondemand.creation.components.AcceptedPaymentsSection
import io.mitavik.ondemand.creation.components.AmenitiesSection
import io.mitavik.ondemand.creation.components.ConfirmationButtonSection
import io.mitavik.ondemand.creation.components.creationErrorSection
import io.mitavik.ondemand.creation.components.GatedSection
import io.mitavik.ondemand.creation.components.MapSection
import io.mitavik.ondemand.creation.components.ParkingDurationSection
import io.mitavik.ondemand.creation.components.PaymentSection
import io.mitavik.ondemand.creation.components.StartStopSection
import io.mitavik.ondemand.creation.components.VehicleSection
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import io.mitavik.ui.components.ZoneHeader
import io.mitavik.ui.components.ZoneTopBar
import io.mitavik.ui.components.button.CustomBottomAction

/**
 * Reads viewState.value on each recomposition, so any change to the state redraws the affected
 * sections. The scrollState and zoneHeight are passed in, so the caller owns them and they survive
 * recompositions of this function.
 */
@Composable
internal fun OnDemandScreenContent(
    viewState: State<OnDemandCreationViewState>,
    scrollState: ScrollState,
    events: OnDemandScreenEvents,
    zoneHeight: MutableState<Float>,
    fragment: OnDemandCreationFragment
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Sits outside the scrolling column, so it does not scroll away, yet it gets the same
        // scrollState and the header height, letting it react to how far the content has moved.
        ZoneTopBar(
            viewState.value.sharedData.zone?.signageCode,
            scrollState,
            zoneHeight.value,
            onBackClick = events.onBackClick
        )

        // weight(1f) lets this column take whatever height is left between the top bar and the
        // confirmation button, and only this column scrolls.
        Column(
            modifier = Modifier
                .testTag("zoneDetailColumn")
                .verticalScroll(scrollState)
                .weight(1f)
                .background(AppTheme.colors.materialColors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and map appear only when the shared data holds a zone; with a null zone
            // the column starts directly with the sections or the spinner.
            viewState.value.sharedData.zone?.let {
                ZoneHeader(
                    zone = it.signageCode,
                    modifier = Modifier
                        .testTag("zoneHeader")
                        .onSizeChanged { size ->
                            zoneHeight.value = size.height.dp.value
                        },
                    locationName = it.locationName.orEmpty(),
                    zoneDetailLabel = it.signageCode,
                    showSpaceSelector = !viewState.value.sharedData.currentSession.spaceNumber.isNullOrEmpty(),
                    onSpaceClick = events.onSpaceClick,
                    onPaymentClick = events.onPaymentClick
                )

                MapSection(it)
            }

            // While LoadingType.MAIN is in loadingTypes, the detail sections are replaced by a
            // centred spinner; other loading types such as CONFIRMATION do not hide them.
            if (!viewState.value.loadingTypes.contains(LoadingType.MAIN)) {
                Column(
                    modifier = Modifier.padding(
                        horizontal = AppTheme.dims.margin_md,
                        vertical = AppTheme.dims.margin_xs
                    ),
                    verticalArrangement = Arrangement.spacedBy(
                        space = AppTheme.dims.margin_xs
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    AcceptedPaymentsSection(viewState.value.sharedData.zone?.parkInfo?.paymentOptions)

                    // A missing zone or zone type falls back to ZoneType.UNKNOWN, because this
                    // section needs a non-null type.
                    StartStopSection(
                        zoneType = viewState.value.sharedData.zone?.zoneType ?: ZoneType.UNKNOWN,
                        error = viewState.value.error
                    )

                    AmenitiesSection(
                        amenities = viewState.value.zoneAdditions?.amenities,
                        error = viewState.value.error
                    )
                    creationErrorSection(
                        error = viewState.value.error,
                        parkingInfo = viewState.value.sharedData.zone?.parkInfo,
                    )
                    PaymentSection(
                        viewState.value.error,
                        events.onPaymentClick
                    )

                    // The timing block needs no error and either at least one vehicle or a
                    // logged-out user. For example, a logged-in user with an empty vehicle list
                    // gets neither a divider nor a duration or gated section.
                    if (viewState.value.error == null && (viewState.value.sharedData.vehicles.isNotEmpty() || !viewState.value.isLoggedIn)) {
                        Divider(color = AppTheme.colors.divider)

                        // Binding zoneType here passes a value that is already known to match a
                        // branch. Any other type, or a null zone, shows only the divider above.
                        when (val zoneType = viewState.value.sharedData.zone?.zoneType) {
                            ZoneType.STARTSTOP,
                            ZoneType.START_DURATION -> {
                                ParkingDurationSection(
                                    durationInMins = viewState.value.sharedData.currentSession.durationInMinutes,
                                    parkingTimeInfo = viewState.value.sharedData.zone?.parkInfo?.parkingTimeInfo,
                                    onDurationClick = events.onDurationClick,
                                    zoneType = zoneType,
                                    durationOptions = viewState.value.sharedData.zone?.parkInfo?.durationOptions
                                )

                                Divider(color = AppTheme.colors.divider)
                            }

                            ZoneType.TICKET_TAKEOVER,
                            ZoneType.AMANO,
                            ZoneType.EVAL -> {
                                GatedSection(
                                    parkingTimeInfo = viewState.value.sharedData.zone?.parkInfo?.parkingTimeInfo,
                                    zoneType = zoneType
                                )
                            }

                            else -> Unit
                        }
                    }

                    // Unlike the timing block, this section is always shown once loading ends, and
                    // it receives the error and the login state so it can decide what to show.
                    VehicleSection(
                        viewState.value.sharedData.vehicles,
                        viewState.value.sharedData.currentSession.vehicleId,
                        viewState.value.sharedData.zone?.zoneType,
                        events.onVehicleSelection,
                        events.onVehicleAddClick,
                        events.onVehicleAddAnotherClick,
                        viewState.value.error,
                        viewState.value.isLoggedIn
                    )
                }
            } else {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        }

        // Shown below the scrolling area in every state. It reports loading only for the
        // CONFIRMATION type and reports an error whenever any error is set. The click action gets
        // the State itself rather than its current value.
        ConfirmationButtonSection(
            pricingInfo = viewState.value.sharedData.pricingInfo,
            isLoading = viewState.value.loadingTypes.contains(LoadingType.CONFIRMATION),
            hasError = viewState.value.error != null,
            zoneType = viewState.value.sharedData.zone?.zoneType,
            onClick = CheckoutClickAction(fragment, viewState)
        )

        // Copying the value into a local lets the type check below smart-cast it, which a property
        // read through State does not allow.
        val error = viewState.value.error
        if (error is CreationError.ParkingError) {
            val parkingError: CreationError.ParkingError = error
            // Only parking errors unrelated to the vehicle or the payment method get the extra action
            if (parkingError.parkingError.vehicleError.not() && parkingError.parkingError != ParkingNotAllowedError.PAYMENT_NOT_ACCEPTED) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.padding(AppTheme.dims.margin_md)
                ) {
                    // The label comes from a string resource, and the action is built from the
                    // fragment so it can act on the screen when tapped.
                    CustomBottomAction(
                        text = stringResource(R.string.parking_error_button),
                        modifier = Modifier.fillMaxWidth(),
                        action = NavigateUpAction(fragment)
                    )
                }
            }
        }
    }
}

/**
 * Shares its name with the composable above but differs in kind. It keeps the fragment so callers
 * can draw the screen later without passing the fragment or view model themselves.
 */
internal class OnDemandScreenContent(
    private val fragment: OnDemandCreationFragment
) {
    /**
     * The invoke operator lets an instance be called like a function inside composition, and it
     * draws whatever the fragment's OnDemandScreen draws with the fragment's own viewModel.
     */
    @Composable
    operator fun invoke() {
        fragment.OnDemandScreen(fragment.viewModel)
    }
}
