package io.mitavik.repo.ondemand.data.source.remote.api.models.request

import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

data class CreateOnDemandParkingRequestWT(
    val zoneCode: String,
    val accessCode: String? = null,
    val spaceNumber: String? = null,
    val vehicleId: Int,
    val duration: Int,
    val digitalPayPaymentInfo: DigitalPayPaymentInfo? = null,
    val startTime: Long,
    val promotionId: Int? = null,
    val billingMethodId: Int? = null,
    val origin: Int,
)
