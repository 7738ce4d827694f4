package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

/** Body of the reservation endpoint: the order, the payment and the vehicle. */
data class ReservationActiveRequestWT(
    val orderId: Int,
    val sourceAppKey: String,
    val paymentInfo: ReservationPaymentWT,
    val vehicle: Vehicle,
)

data class ReservationPaymentWT(
    val selectedBillingMethodId: Int,
    val digitalPayPaymentInfo: DigitalPayPaymentInfo?,
)
