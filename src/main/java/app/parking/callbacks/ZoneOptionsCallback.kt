package app.parking.callbacks

import com.mitavik.ondemand.legacy.api.ZoneOptions

/**
 * Success passes ZoneOptions; failure passes only a title string.
 */
interface ZoneOptionsCallback {
    fun onSuccess(options: ZoneOptions)
    fun onError(title: String)
}
