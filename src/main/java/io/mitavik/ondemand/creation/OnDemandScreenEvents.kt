/*
 * Holds the callbacks that the on-demand creation screen wires to its UI. Each one turns a user
 * gesture into a view-model action, a bottom-sheet or scroll change launched in the given
 * coroutine scope, or a deep-link navigation from the fragment. The view state is read through
 * state.value when a callback runs, so each callback sees the latest zone and session rather than
 * values captured at construction. Selecting a duration logs an analytics event before the view
 * model is updated.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import app.analytics.events2.SelectDurationEvent
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import androidx.navigation.NavOptions
import com.mitavik.parkcolumbus.R
import deeplink.OnDemandLinks
import deeplink.PaymentLinks
import deeplink.VehicleLinks
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLink
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateUpFromFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import models.ondemand.SignageZone
import payments.mapping.toPaymentBitmask

internal class OnDemandScreenEvents(
    private val viewModel: OnDemandCreationViewModel,
    private val fragment: OnDemandCreationFragment,
    private val state: State<OnDemandCreationViewState>,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val scrollState: ScrollState
) {
    internal val onZoneClick = {
        viewModel.submitAction(OnDemandCreationAction.SetDialog(CreationDialogType.SIGNAGE_ZONES))
        Unit
    }

    /**
     * Showing the sheet is a suspending animation, so it must run in the coroutine scope rather
     * than directly in the click handler.
     */
    internal val onDurationClick = {
        scope.launch { bottomSheetState.show() }
        Unit
    }

    internal val onDurationSelected: (Long, Int?) -> Unit = { durationInMins, timeBlockId ->

        trackDurationSelected(durationInMins)
        scope.launch {
            // The order matters: the duration is submitted first, then the sheet is hidden, and
            // only after the suspending hide returns is the content scrolled to the maxValue read
            // at that moment.
            viewModel.submitAction(
                OnDemandCreationAction.SetDuration(
                    durationInMins,
                    timeBlockId
                )
            )
            bottomSheetState.hide()
            scrollState.animateScrollTo(scrollState.maxValue)
        }
        Unit
    }

    internal val onDurationCancel = {
        scope.launch { bottomSheetState.hide() }
        Unit
    }

    /**
     * The whole on-demand graph is popped inclusively before routing to the new zone, so going
     * back does not return to this screen for the old zone.
     */
    internal val onNewZoneClick = { zone: SignageZone ->
        fragment.navigateFromFragmentToDeepLinkWithOptions(
            OnDemandLinks.router(
                zone.internalZoneCode,
                zone.signageCode,
                zone.locationName
            ),
            NavOptions.Builder().setPopUpTo(R.id.ondemand_graph, true).build()
        )
        Unit
    }

    internal val onVehicleAddClick = {
        fragment.navigateFromFragmentToDeepLink(VehicleLinks.addVehicle(0))
        Unit
    }
    internal val onVehicleAddAnotherClick = {
        fragment.navigateFromFragmentToDeepLink(VehicleLinks.vehicleList(0))
        Unit
    }
    /**
     * If the zone, its park info or its payment options are missing, the bitmask falls back to 0.
     */
    internal val onPaymentClick = {
        val bitmask =
            state.value.sharedData.zone?.parkInfo?.paymentOptions?.toPaymentBitmask() ?: 0
        fragment.navigateFromFragmentToDeepLink(PaymentLinks.paymentList(0, bitmask))
    }

    /**
     * The second argument is ignored. An action is submitted only when the chosen id differs from
     * the session's current vehicle, so selecting the same vehicle again does nothing.
     */
    internal val onVehicleSelection = { vehicleId: Int, _: Int ->
        if (vehicleId != state.value.sharedData.currentSession.vehicleId) {
            viewModel.submitAction(OnDemandCreationAction.SetSelectedVehicle(vehicleId))
        }
        Unit
    }

    internal val onSpaceClick = { fragment.navigateUpFromFragment() }
    internal val onBackClick = {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Concatenating with an empty string turns a missing zone field into the text "null" instead
     * of throwing.
     */
    fun trackDurationSelected(durationInMins: Long) {
        fragment.analyticsLogger.trackProduct(
            SelectDurationEvent(
                duration = "$durationInMins",
                signageCode = "" + state.value.sharedData.zone?.signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = "" + state.value.sharedData.zone?.internalZoneCode,
                zoneLocationName = "" + state.value.sharedData.zone?.locationName,
                supplierId = "" + state.value.sharedData.zone?.supplierId,
                supplierName = "" + state.value.sharedData.zone?.supplierName,
                androidRefactoredFlow = "true"
            )
        )
    }
}
