/*
 * Holds the single loading flag for the on-demand confirmation view.
 */
package io.mitavik.ondemand

data class OnDemandConfirmationViewState(
    val isLoading: Boolean
)
