package app.parking.callbacks

import models.ondemand.NewZoneOptions

/**
 * Success passes NewZoneOptions; failure passes only a title string.
 */
interface ZoneOptionsCallback {
    fun onSuccess(options: NewZoneOptions?)
    fun onError(title: String)
}
