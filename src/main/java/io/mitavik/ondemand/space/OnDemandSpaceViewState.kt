/*
 * Immutable state of the space screen: a loading flag, the current error if any, and the graph
 * state that the view model copies in. The default is idle, with no error and no shared data.
 */
package io.mitavik.ondemand.space

import io.mitavik.ondemand.creation.CreationError.GenericError
import io.mitavik.ondemand.graph.OnDemandGraphViewState

internal data class OnDemandSpaceViewState(
    val isLoading: Boolean,
    val error: GenericError?,
    val sharedData: OnDemandGraphViewState? ) {

    companion object {
        fun createDefault() = OnDemandSpaceViewState(
            isLoading = false,
            error = null,
            sharedData = null,
        )
    }
}
