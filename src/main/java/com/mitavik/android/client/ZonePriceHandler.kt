/*
 * Reports an authenticated zone price result to the price callback, or a fixed error text on
 * failure.
 */
package com.mitavik.android.client

import app.parking.callbacks.ParkingZonePriceCallback
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse
import io.mitavik.api.utils.APIResult

class ZonePriceHandler(
    private val result: APIResult<ParkingZonePriceResponse>,
    private val zonePriceListener: ParkingZonePriceCallback,
    private val priceError: String
) {

    fun execute() {
        when {
            result.success != null -> zonePriceListener.onSuccess(result.success!!)
            // The error's own details are dropped; the listener always gets the priceError string
            // passed to the constructor.
            result.error != null -> zonePriceListener.onError(priceError)
        }
    }
}
