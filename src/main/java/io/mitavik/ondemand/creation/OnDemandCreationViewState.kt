/*
 * Holds the creation screen's full UI state. It combines the screen's own loading, login, error,
 * dialog, signage and scan fields with the graph's shared state.
 */
package io.mitavik.ondemand.creation

import io.mitavik.ondemand.graph.OnDemandGraphViewState
import models.ondemand.SignageZone
import models.ondemand.ZoneAdditions

data class OnDemandCreationViewState(
    val loadingTypes: Set<LoadingType>,
    val isLoggedIn: Boolean,
    val error: CreationError?,
    val dialogType: CreationDialogType,
    val sharedData: OnDemandGraphViewState,
    val signageZones: List<SignageZone>,
    val zoneAdditions: ZoneAdditions?,
    val ticketScanned: Boolean
) {
    companion object {
        /**
         * Starts with MAIN loading, no error, no dialog, empty shared state and zones, no zone
         * additions and no ticket scanned. Only the login status is supplied by the caller.
         */
        fun initial(isLoggedIn: Boolean) =
            OnDemandCreationViewState(
                setOf(LoadingType.MAIN),
                isLoggedIn,
                null,
                CreationDialogType.NONE,
                OnDemandGraphViewState.EMPTY,
                emptyList(),
                null,
                false
            )
    }
}
