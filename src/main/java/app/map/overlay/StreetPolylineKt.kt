/*
 * Builds Google Maps polyline options for a Street. scaleFactor reads the visible latitude span,
 * pixelWidth turns that and the zoom level into a clamped stroke width, and toPolylineOptions adds
 * the street's resource color and its locations as points.
 */
package app.map.overlay

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.GoogleMap
import io.mitavik.map.networking.boundsSpan
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData.Availability.Street
import io.mitavik.map.networking.zoomLevel

public fun Street.toPolylineOptions(googleMap: GoogleMap, context: Context): PolylineOptions {
    val options = PolylineOptions()
    val lineColor = color(context)
    val pixelWidth100: Float = pixelWidth(googleMap)
    // Closed streets get z-index -1 and all others 1, so where lines overlap the non-closed one is
    // drawn on top.
    val yIndex = if (status == Allowance.CLOSED) -1f else 1f
    println("pixelWidth $pixelWidth100")
    options.apply {
        color(lineColor)
        width(pixelWidth100)
        geodesic(true)
        jointType(JointType.BEVEL)
        startCap(RoundCap())
        endCap(RoundCap())
        zIndex(yIndex)
        val points = locations

        points.forEach {
            add(it.toLatLng())
        }
    }
    return options
}

//Returns rough estimate for thickness of our street polyline.
fun Street.pixelWidth(googleMap: GoogleMap): Float {
    //Scale down a bit.
    val coefficient = .85
    val scaleDown = scaleFactor(googleMap)

    // This evaluates as ((scale * 2) / zoom) * 0.85, so at zoom 15 a scale of 4 gives about 0.45,
    // which is raised to the 8.5 floor.
    val height = scaleDown * 2 / googleMap.zoomLevel() * coefficient

    return when {
        height > 30 -> 30F
        height < 8.5 -> 8.5f
        else -> height.toFloat()
    }
}

fun Street.color(context: Context): Int {
    return ContextCompat.getColor(context, getRenderColor())
}

fun Street.scaleFactor(googleMap: GoogleMap): Float {
    // projection.visibleRegion
    val visibleRegion = googleMap.projection.visibleRegion
    val latitudinalSpan = visibleRegion.latLngBounds.boundsSpan()
            .latitude

    // A span of 0 gives 3 + 2 = 5, which is capped to 4.75. A span of 0.01 gives exp(-0.69) ≈ 0.5,
    // so the factor is 4. Wider spans push it toward 3.
    var scaleDown = (3 + 2 * Math.exp(-1 * latitudinalSpan * 69)).toFloat()

    //Cap our thickness.
    val magicNumber = 4.75f
    if (!(scaleDown < magicNumber)) {
        scaleDown = magicNumber
    }

    return scaleDown
}
