/*
 * Collects the inputs for a new on-demand session: zone, space, vehicle, duration in minutes, time
 * block, billing, discounts, digital pay info and access code. Every field has a default;
 * spaceNumber and accessCode default to empty strings, and vehicleId and durationInMinutes default
 * to zero.
 */
package models.ondemand

import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

data class OnDemandNewSession(
    val internalZoneCode: String? = null,
    val spaceNumber: String? = "",
    val vehicleId: Int = 0,
    val vehicleVrn: String? = null,
    val vehicleVrnState: String? = null,
    val durationInMinutes: Long = 0L,
    val timeBlockId: Int? = null,
    val selectedBillingMethod: BillingMethod? = null,
    val selectedDiscounts: Set<String>? = null,
    val digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    val accessCode: String = ""
)
