/*
 * Holds the data shared across the on-demand screens: the zone, the session being built, the
 * zone's access code option, vehicles, billing methods and pricing. The guest pass screen copies
 * it into its own state as sharedData.
 */
package io.mitavik.ondemand.graph

import androidx.compose.runtime.Stable
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.payments.models.billing.BillingMethod
import models.ondemand.DetailedZone
import models.ondemand.OnDemandNewSession
import app.pricing.models.PricingInfo

@Stable
data class OnDemandGraphViewState(
    val zone: DetailedZone?,
    val currentSession: OnDemandNewSession,
    val accessCodeOption: AccessCodeOption?,
    val spaceCodeValidation: Boolean,
    val vehicles: List<Vehicle>,
    val billingMethods: List<BillingMethod>,
    val pricingInfo: PricingInfo?,
) {
    companion object {
        /**
         * Starting value with nothing loaded: no zone or pricing, a fresh session, empty lists and
         * validation off.
         */
        val EMPTY = OnDemandGraphViewState(
            zone = null,
            currentSession = OnDemandNewSession(),
            accessCodeOption = null,
            spaceCodeValidation = false,
            vehicles = emptyList(),
            billingMethods = emptyList(),
            pricingInfo = null
        )
    }
}
