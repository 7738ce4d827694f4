package app.parking.callbacks

import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse

/**
 * Interface used have callbacks relate to getting Parking Promotion Code
 */
interface ActiveParkingPromotionCodeCallback {
    /** Called on success
     * @param response - success response.
     */
    fun onSuccess(response: ActiveParkingPromotionCodeResponse)

    /** Called on error
     * @param title - description of error.
     */
    fun onError(title: String)
}
