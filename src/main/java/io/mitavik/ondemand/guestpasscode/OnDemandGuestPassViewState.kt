/*
 * Screen state for the guest pass step: a loading flag, the current error, and a copy of the
 * shared on-demand state.
 */
package io.mitavik.ondemand.guestpasscode

import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState

data class OnDemandGuestPassViewState(
    val isLoading: Boolean,
    val error: CreationError.GenericError?,
    val sharedData: OnDemandGraphViewState?
) {
    companion object {
        fun empty() = OnDemandGuestPassViewState(
            isLoading = false,
            error = null,
            sharedData = null,
        )
    }
}
