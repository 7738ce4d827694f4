/*
 * Reports a price result for a user who is not signed in, using the callback's separate
 * unauthenticated success method.
 */
package com.mitavik.android.client

import app.parking.callbacks.ParkingZonePriceCallback
import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.utils.APIResult

class ZonePriceUnauthHandler(
    private val result: APIResult<ParkingZonePriceUnauthenticatedResponse>,
    private val zonePriceListener: ParkingZonePriceCallback,
    private val priceError: String
) {

    fun execute() {
        when {
            // This calls onUnauthSuccess, not onSuccess, so the listener can tell this response
            // type apart.
            result.success != null -> zonePriceListener.onUnauthSuccess(result.success!!)
            result.error != null -> zonePriceListener.onError(priceError)
        }
    }
}
