package app.parking.callbacks

import io.mitavik.api.shared.models.zone.ParkingZonePriceResponse

/**
 * Two success paths, authenticated and unauthenticated price, share one error path.
 */
interface ParkingZonePriceCallback {
    fun onSuccess(response: ParkingZonePriceResponse)
    fun onUnauthSuccess(response: ParkingZonePriceResponse)
    fun onError(title: String)
}
