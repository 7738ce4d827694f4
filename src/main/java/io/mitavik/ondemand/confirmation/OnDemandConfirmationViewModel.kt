/*
 * Keeps the confirmation flow's loading, error, purchase and dialog flags in one StateFlow. Each
 * method rewrites its fields atomically through update.
 */
package io.mitavik.ondemand.confirmation

import androidx.lifecycle.ViewModel
import io.mitavik.utils.loading.Error
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OnDemandConfirmationViewModel : ViewModel() {
    private val mutableState = MutableStateFlow(
        OnDemandConfirmationViewState()
    )

    /**
     * Typed as StateFlow, so observers can read the state but cannot change it.
     */
    val state: StateFlow<OnDemandConfirmationViewState> = mutableState

    fun setLoading(loading: Boolean) {
        mutableState.update {
            it.copy(loading = loading)
        }
    }

    fun setError(error: Error?) {
        mutableState.update {
            // An error ends loading and closes the change-vehicle dialog, so the error shows on
            // its own.
            it.copy(error = error, loading = false, showChangeVehicleDialog = false)
        }
    }

    fun markPurchased() {
        mutableState.update {
            // A purchase also clears any earlier error.
            it.copy(wasPurchased = true, loading = false, error = null, showChangeVehicleDialog = false)
        }
    }

    fun setShowChangeVehicleDialog(show: Boolean) {
        mutableState.update {
            it.copy(showChangeVehicleDialog = show)
        }
    }

    /**
     * Unlike setError, this leaves the dialog flag as it is.
     */
    fun setLoadingAndError(loading: Boolean, error: Error?) {
        mutableState.update {
            it.copy(loading = loading, error = error)
        }
    }
}
