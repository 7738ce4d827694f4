package io.mitavik.map.networking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.cos
import kotlin.math.pow
import com.google.android.gms.maps.GoogleMap

/**
 * Returns the span of this [LatLngBounds] as a [LatLng] value.
 *
 * - `latitude` represents the north–south span.
 * - `longitude` represents the east–west span.
 */
internal fun LatLngBounds.boundsSpan(): LatLng =
    LatLng(
        northeast.latitude.coerceAtLeast(southwest.latitude) - northeast.latitude.coerceAtMost(southwest.latitude),
        northeast.longitude.coerceAtLeast(southwest.longitude) - northeast.longitude.coerceAtMost(southwest.longitude)
    )

/**
 * Computes the map scale at the camera target.
 *
 * Uses a latitude-adjusted Mercator projection correction to derive
 * the real-world map scale.
 */
internal fun GoogleMap.zoomLevel(): Double {
    // Returns a scale, not a zoom level. It halves with each zoom step and shrinks by
    // cos(latitude).
    val zoomLvl = cameraPosition.zoom.toDouble()
    // For example, zoom 10 at latitude 0 gives 156543.03392 / 1024 ≈ 152.87. At latitude 60 it
    // gives ≈ 76.44.
    val approxZoomLvl = 156543.03392 *
        cos(cameraPosition.target.latitude * Math.PI / 180) / 2.0.pow(zoomLvl)

    return approxZoomLvl
}
