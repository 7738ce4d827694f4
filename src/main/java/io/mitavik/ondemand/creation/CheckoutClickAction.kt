/*
 * Gathers login, zone and restriction data from the latest view state when checkout is clicked and
 * passes it to the fragment.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import androidx.compose.runtime.State
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

internal class CheckoutClickAction(
    private val fragment: OnDemandCreationFragment,
    private val viewState: State<OnDemandCreationViewState>
) : () -> Unit {
    /**
     * State is read at click time, so a zone must already be set or the `!!` throws, while a
     * missing zone type becomes UNKNOWN and missing zone additions give null restrictions.
     */
    override fun invoke() {
        fragment.onCheckoutClick(
            isLoggedIn = viewState.value.isLoggedIn,
            internalZoneCode = viewState.value.sharedData.zone!!.internalZoneCode,
            zoneType = viewState.value.sharedData.zone?.zoneType
                ?: ZoneType.UNKNOWN,
            restrictions = viewState.value.zoneAdditions?.restrictions
        )
    }
}
