/*
 * Offers two success paths, one for ParkingZonePriceResponse and one for the unauthenticated
 * response type, plus an error path with a title.
 */
package app.parking.callbacks

import com.mitavik.ondemand.legacy.api.ParkingZonePriceUnauthenticatedResponse
import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse

interface ParkingZonePriceCallback {
    fun onSuccess(response: ParkingZonePriceResponse)
    fun onUnauthSuccess(response: ParkingZonePriceUnauthenticatedResponse)
    fun onError(title: String)
}
