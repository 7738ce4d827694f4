/*
 * Converts a wire GPS point to ZoneGpsPoints, copying longitude, latitude and zone type unchanged,
 * nulls included.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import models.ondemand.ZoneGpsPoints

data class GpsPointsWT(
    var longitude: Double? = null,
    var latitude: Double? = null,
    val zoneGpsType: String? = null
) {
    fun generateZoneGpsPoints() = ZoneGpsPoints(
        longitude = longitude,
        latitude = latitude,
        zoneGpsType = zoneGpsType
    )
}
