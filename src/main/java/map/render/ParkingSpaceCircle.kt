/*
 * Builds Google Maps circle options for a parking space. Radius and stroke width follow the
 * visible latitude span and the zoom level. Colours and draw order depend on whether the space is
 * closed: a closed space draws beneath the others as a closed-zone-coloured outline with no fill.
 */
package map.render

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.mitavik.parkcolumbus.R
import io.mitavik.map.networking.boundsSpan
import io.mitavik.map.networking.zoomLevel
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData.Availability.ParkingSpace
import kotlin.math.exp

internal fun ParkingSpace.createCircleOptions(googleMap: GoogleMap, context: Context): CircleOptions {
    val radius = computeRadius(googleMap)
    val strokeWidth = computeStrokeWidth(googleMap)
    val strokeColor = strokeColor(context)
    val fillColor = fillColor(context)
    // A negative z-index for closed spaces lets open circles draw over them.
    val zIndex = if (status == Allowance.CLOSED) {
        -1.0f
    } else {
        1.0f
    }

    return CircleOptions().apply {
        center(LatLng(location.latitude, location.longitude))
        radius(radius)
        zIndex(zIndex)
        strokeColor(strokeColor)
        fillColor(fillColor)
        strokeWidth(strokeWidth.toFloat())
    }
}

internal fun ParkingSpace.strokeColor(context: Context): Int {
    // An open space gets a white stroke around its fill.
    val colorId = if (status == Allowance.CLOSED) R.color.closed_zone else android.R.color.white
    return ContextCompat.getColor(context, colorId)
}

internal fun ParkingSpace.computeRadius(googleMap: GoogleMap): Double {
    val projection = googleMap.projection
    val bounds = projection.visibleRegion.latLngBounds
    val visibleLatitudeRange = bounds.boundsSpan().latitude
    // about 69 miles per degree of latitude
    val visibleMiles = visibleLatitudeRange * 69
    // use non-linear radius scaling
    val scalingFactor = 2.0 - exp(-visibleMiles)
    // The factor climbs from 1 at zero span toward 2, so the radius stays between 2 and 4 metres;
    // a one-mile span gives 2*(2-0.37) ≈ 3.26.
    return scalingFactor * 2.0
}

internal fun ParkingSpace.fillColor(context: Context): Int {
    // set transparent color if closed, ie show stroke only
    return if (status == Allowance.CLOSED) {
        // Zero is a fully transparent ARGB colour.
        0
    } else {
        ContextCompat.getColor(context, getRenderColor())
    }
}

internal fun ParkingSpace.computeStrokeWidth(googleMap: GoogleMap): Double {
    // Width is radius*1.75*0.8 divided by the zoom level, so it thins as the zoom rises; radius 3
    // at zoom 14 gives 0.3.
    val baseCirclePctOfMinDim = 0.8
    // scale the circle to be small when zoomed in
    return computeRadius(googleMap) * 1.75 / googleMap.zoomLevel() * baseCirclePctOfMinDim
}
