/*
 * Receives a nullable ZoneResponse on success, or an error title string on failure.
 */
package app.parking.callbacks

import com.mitavik.ondemand.legacy.api.ZoneResponse

interface ZoneDetailInfoCallback {
    fun onZoneDetailInfoSuccess(getZoneDetailInfoResponse: ZoneResponse?)
    fun onZoneDetailInfoError(title: String)
}
