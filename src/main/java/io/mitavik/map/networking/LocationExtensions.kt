/*
 * Measures the miles from the user's last known location to a zone and returns them as text.
 * getDistanceFromUserToZone checks coordinates and permission first, then calls distanceMiles.
 */
package io.mitavik.map.networking

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.PMLocationProvider
import geo.Coordinates
import io.mitavik.analytics.constants.DistanceToZoneMethod
import java.util.Locale

fun LatLng.distanceMiles(latitude: Double, longitude: Double): Double {
    val result = FloatArray(1)
    Location.distanceBetween(this.latitude, this.longitude, latitude, longitude, result)
    // metres to miles
    return result[0] * 0.00062137119224
}

internal suspend fun getDistanceFromUserToZone(pmLocationProvider: PMLocationProvider, hasLocationPermission: Boolean, zoneCoordinates: List<Coordinates>): String {
    if(zoneCoordinates.isEmpty()) {
        return DistanceToZoneMethod.MISSING_ZONE_COORDINATES.value
    }
    if (!hasLocationPermission) {
        return DistanceToZoneMethod.NA.value
    }
    val lastKnownLocation = pmLocationProvider.getLastLocation()
    // Only the zone's first coordinate is measured against.
    val zoneLatitude = zoneCoordinates[0].latitude?.toDouble() ?: 0.0
    val zoneLongitude = zoneCoordinates[0].longitude?.toDouble() ?: 0.0
    // A zero latitude or longitude, including a missing one defaulted above, yields NA.
    if (zoneLatitude == 0.0 || zoneLongitude == 0.0) {
        return DistanceToZoneMethod.NA.value
    }

    // The US locale keeps a dot decimal, so 1.234 becomes "1.23"; a null location gives NA.
    return lastKnownLocation?.distanceMiles(zoneLatitude, zoneLongitude)?.let {
        String.format(Locale.US, "%.2f", it)
    } ?: DistanceToZoneMethod.NA.value
}
