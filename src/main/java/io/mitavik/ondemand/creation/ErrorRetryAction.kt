/*
 * Handles the retry button of a two-button error alert: it always submits Retry, then either
 * leaves the screen or asks the fragment for the next screen.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import androidx.compose.runtime.State
import io.mitavik.api.utils.DisplayError
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

internal class ErrorRetryAction(
    private val viewModel: OnDemandCreationViewModel,
    private val error: DisplayError,
    private val events: OnDemandScreenEvents,
    private val fragment: OnDemandCreationFragment,
    private val viewState: State<OnDemandCreationViewState>
) : () -> Unit {
    /**
     * The error must be a DisplayError.DualButtonAlert or the cast throws, and for the non-leaving
     * path a zone must be set or the `!!` throws.
     */
    override fun invoke() {
        viewModel.submitAction(OnDemandCreationAction.Retry)
        // This error code leaves the screen instead of continuing the flow.
        if ((error as DisplayError.DualButtonAlert).errorCode == "MD-1001") {
            events.onBackClick()
        } else {
            // Login state and zone come from the view state as it is at click time, and a missing
            // zone type falls back to UNKNOWN.
            fragment.determineNextScreen(
                isLoggedIn = viewState.value.isLoggedIn,
                zoneCode = viewState.value.sharedData.zone!!.internalZoneCode,
                zoneType = viewState.value.sharedData.zone?.zoneType
                    ?: ZoneType.UNKNOWN
            )
        }
    }
}
