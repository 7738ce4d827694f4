/*
 * Holds a coordinate, declared longitude first, and converts it to latitude-first LatLng.
 */
package io.mitavik.api.shared.models

import com.google.android.gms.maps.model.LatLng

data class GpsPoints(
        val longitude: Double,
        val latitude: Double
) {
    fun toLatLng(): LatLng =
            LatLng(latitude, longitude)
}
