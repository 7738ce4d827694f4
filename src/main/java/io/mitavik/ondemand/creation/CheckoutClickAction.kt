package io.mitavik.ondemand.creation

import androidx.compose.runtime.State
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

/**
 * Reads the state at click time, so the current login and zone are passed.
 */
class CheckoutClickAction(
    private val fragment: OnDemandCreationFragment,
    private val viewState: State<OnDemandCreationViewState>
) : () -> Unit {
    override fun invoke() {
        fragment.onCheckoutClick(
            isLoggedIn = viewState.value.isLoggedIn,
            zoneNumber = viewState.value.sharedData.zone!!.internalZoneCode,
            zoneType = viewState.value.sharedData.zone?.zoneType
                ?: ZoneType.UNKNOWN,
            zoneRestrictions = viewState.value.zoneAdditions?.restrictions
        )
    }
}
