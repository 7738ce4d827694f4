/*
 * Flattens a NewParkingActiveRequest into the seventeen fields of the body that starts or extends
 * a session. from() copies each field across by the same name, with the zone code as the one field
 * that has a fallback. Being a data class, it compares and copies by all seventeen fields.
 */
package com.mitavik.ondemand.legacy.api

import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

/** Body that starts or extends a parking session, taken from the request the screens fill in. */
data class SessionsActiveRequestWT(
    val internalZoneCode: String?,
    val timeBlockId: String?,
    val timeBlockQuantity: String?,
    val timeBlockUnit: String,
    val parkingActionType: Int,
    val vehicleId: Int,
    val vehicleVrn: String?,
    val vehicleVrnState: String?,
    val selectedBillingMethodId: Int,
    val digitalPayPaymentInfo: DigitalPayPaymentInfo?,
    val spaceNumber: String,
    val selectedDiscounts: String?,
    val accessCode: String,
    val pushToken: String?,
    val device: String?,
    val lat: String?,
    val lon: String?,
) {
    companion object {
        /**
         * The request's own internalZoneCode wins; only when it is null does the selected zone's
         * code fill in, and when both are null the field stays null. Example: request code null
         * and zone code set, so the zone's code is sent.
         */
        fun from(request: NewParkingActiveRequest) = SessionsActiveRequestWT(
            internalZoneCode = request.internalZoneCode ?: request.zone?.internalZoneCode,
            timeBlockId = request.timeBlockId,
            timeBlockQuantity = request.timeBlockQuantity,
            timeBlockUnit = request.timeBlockUnit,
            parkingActionType = request.parkingActionType,
            vehicleId = request.vehicleId,
            vehicleVrn = request.vehicleVrn,
            vehicleVrnState = request.vehicleVrnState,
            selectedBillingMethodId = request.selectedBillingMethodId,
            digitalPayPaymentInfo = request.digitalPayPaymentInfo,
            spaceNumber = request.spaceNumber,
            selectedDiscounts = request.selectedDiscounts,
            accessCode = request.accessCode,
            pushToken = request.pushToken,
            device = request.device,
            lat = request.lat,
            lon = request.lon,
        )
    }
}
