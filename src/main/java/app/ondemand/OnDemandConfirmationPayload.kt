/*
 * Carries what one on-demand confirmation needs as a single value; being a data class, it gets
 * field-wise equals, hashCode and copy.
 */
package app.ondemand

import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.repo.payments.models.billing.BillingMethod

data class OnDemandConfirmationPayload(
    val zone: Zone,
    val duration: Int,
    val parkingStopTimeLocal: String,
    val billingMethod: BillingMethod,
    val priceDetail: PriceDetail,
    val vehicle: Vehicle
)
