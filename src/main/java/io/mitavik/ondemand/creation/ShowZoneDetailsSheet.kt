/*
 * Opens the zone-details bottom sheet only when the zone needs a start duration and none has been
 * chosen yet.
 */
package io.mitavik.ondemand.creation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

@OptIn(ExperimentalMaterialApi::class)
suspend fun showZoneDetailsSheet(
    bottomSheetState: ModalBottomSheetState,
    viewState: State<OnDemandCreationViewState>,
) {
    // The sheet needs no error, a duration of 0 and a hidden sheet, plus either a logged-out user
    // or a vehicle, so a logged-in user with vehicleId 0 sees nothing.
    if (
        viewState.value.sharedData.zone?.zoneType == ZoneType.START_DURATION &&
        viewState.value.sharedData.currentSession.durationInMinutes == 0L &&
        viewState.value.error == null &&
        (
            !viewState.value.isLoggedIn ||
                viewState.value.sharedData.currentSession.vehicleId != 0
            ) &&
        !bottomSheetState.isVisible
    ) {
        bottomSheetState.show()
    }
}
