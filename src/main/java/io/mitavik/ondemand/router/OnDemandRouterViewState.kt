/*
 * UI state for the router: a loading flag, an error, the graph's shared state and whether a space
 * number is needed.
 */
package io.mitavik.ondemand.router

import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.graph.OnDemandGraphViewState

data class OnDemandRouterViewState(
    val isLoading: Boolean,
    val error: CreationError.GenericError?,
    val sharedData: OnDemandGraphViewState?,
    val spaceNumberNeeded: Boolean
) {
    companion object {
        /**
         * Starts idle, with no error and no shared data until the graph state is merged in.
         */
        fun initialState(): OnDemandRouterViewState {
            return OnDemandRouterViewState(
                isLoading = false,
                error = null,
                sharedData = null,
                spaceNumberNeeded = false
            )
        }
    }
}
