/*
 * Draws availability data on a Google map as circles for parking spaces and polylines for streets,
 * and restyles those shapes later. The add methods build options from the data and context, put
 * the shape on the map, then record the data-to-shape pair in a bidirectional map supplied by the
 * caller. Through that map, a shape can be found from its data and data from its shape. The update
 * methods change an existing shape in place and leave the cache alone. The cache therefore still
 * pairs the shape with the data it was first added with, not with the updated data.
 */
package map.renderables

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Polyline
import app.map.overlay.color
import app.map.overlay.pixelWidth
import app.map.overlay.toPolylineOptions
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.utils.utils.HashBiMap
import map.entries.MapRenderableEntry
import map.render.computeRadius
import map.render.computeStrokeWidth
import map.render.createCircleOptions
import map.render.fillColor
import map.render.strokeColor

class MapRenderableController(
    private val cache: HashBiMap<MapRenderableData, MapRenderableEntry>,
) {
    fun addParkingSpace(
        renderable: MapRenderableData.Availability.ParkingSpace,
        map: GoogleMap,
        context: Context,
    ) {
        val options = renderable.createCircleOptions(map, context)
        val circle = map.addCircle(options)
        cache.put(renderable, MapRenderableEntry.ParkingSpaceItem(circle))
    }

    fun addStreet(
        renderable: MapRenderableData.Availability.Street,
        map: GoogleMap,
        context: Context,
    ) {
        val options = renderable.toPolylineOptions(map, context)
        val polyline = map.addPolyline(options)
        cache.put(renderable, MapRenderableEntry.StreetItem(polyline))
    }

    fun updateParkingSpace(
        circle: Circle,
        updated: MapRenderableData.Availability.ParkingSpace,
        map: GoogleMap,
        context: Context,
    ) {
        circle.radius = updated.computeRadius(map)
        circle.strokeColor = updated.strokeColor(context)
        circle.fillColor = updated.fillColor(context)
        val pixelValue = updated.computeStrokeWidth(map)
        // The computed width is converted because the circle's stroke width takes a float.
        circle.strokeWidth = pixelValue.toFloat()
    }

    fun updateStreet(
        polyline: Polyline,
        updated: MapRenderableData.Availability.Street,
        map: GoogleMap,
        context: Context,
    ) {
        polyline.width = updated.pixelWidth(map)
        polyline.color = updated.color(context)
    }
}
