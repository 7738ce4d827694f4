/*
 * Body of a create-parking request. Several fields go out under server names, such as zoneCode as
 * internalZoneCode and duration as timeBlockQuantity.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.request

import com.google.gson.annotations.SerializedName
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

/**
 * accessCode and spaceNumber default to null when not given.
 */
data class CreateOnDemandParkingRequestWT(
    @SerializedName("internalZoneCode") val zoneCode: String,
    val accessCode: String? = null,
    val spaceNumber: String? = null,
    val vehicleId: Int,
    @SerializedName("timeBlockQuantity") val duration: Int,
    val digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    val startTime: Long,
    val promotionId: Int? = null,
    @SerializedName("selectedBillingMethodId") val billingMethodId: Int? = null,
    val origin: Int,
)
