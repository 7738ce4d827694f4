/*
 * Receives a non-null ParkingSessionResponse on success, or an error title string on failure.
 */
package app.parking.callbacks

import com.mitavik.ondemand.legacy.api.ParkingSessionResponse

interface ParkingSessionCallback {
    fun onParkingSessionSuccess(parkingSessionResponse: ParkingSessionResponse)
    fun onParkingSessionError(title: String)
}
