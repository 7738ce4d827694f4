/*
 * Flags for the confirmation flow; the defaults describe an idle screen.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.utils.loading.Error

data class OnDemandConfirmationViewState(
    val loading: Boolean = false,
    val error: Error? = null,
    val wasPurchased: Boolean = false,
    val showChangeVehicleDialog: Boolean = false
)
