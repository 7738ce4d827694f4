package app.parking.callbacks

import com.mitavik.android.client.api.ReservationVenueDetailResponse

/**
 * Interface used have callbacks relate to getting Reservation venue details.
 */
interface ReservationVenueDetailCallback {
    /** Called on success
     * @param response - success response.
     */
    fun onSuccess(response: ReservationVenueDetailResponse?)

    /** Called on error
     * @param title - description of error.
     */
    fun onError(title: String)
}
