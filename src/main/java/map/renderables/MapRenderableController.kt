package map.renderables

import android.content.Context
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

/**
 * Each add method stores the renderable with the map object created from it in cache, keyed by the
 * renderable.
 */
class MapRenderableController(
    private val cache: HashBiMap<MapRenderableData, MapRenderableEntry>,
) {
    fun addParkingSpace(
        renderable: MapRenderableData.Availability.ParkingSpace,
        map: e6.c_2,
        context: Context,
    ) {
        val options = renderable.createCircleOptions(map, context)
        val circle = map.a(options)
        cache.put(renderable, MapRenderableEntry.ParkingSpaceItem(circle))
    }

    fun addStreet(
        renderable: MapRenderableData.Availability.Street,
        map: e6.c_2,
        context: Context,
    ) {
        val options = renderable.toPolylineOptions(map, context)
        val polyline = map.c(options)
        cache.put(renderable, MapRenderableEntry.StreetItem(polyline))
    }

    /**
     * Applies radius, colours and stroke width recomputed from updated to an existing circle;
     * cache is left untouched, so its entry keeps the same circle.
     */
    fun updateParkingSpace(
        circle: g6.c_2,
        updated: MapRenderableData.Availability.ParkingSpace,
        map: e6.c_2,
        context: Context,
    ) {
        circle.c(updated.computeRadius(map))
        circle.b(updated.strokeColor(context))
        circle.d(updated.fillColor(context))
        // The computed stroke width is converted to Float before being applied.
        val pixelValue = updated.computeStrokeWidth(map)
        circle.e(pixelValue.toFloat())
    }

    /**
     * Only width and colour are recomputed for an existing polyline; cache is left unchanged.
     */
    fun updateStreet(
        polyline: g6.e_2,
        updated: MapRenderableData.Availability.Street,
        map: e6.c_2,
        context: Context,
    ) {
        polyline.c(updated.pixelWidth(map))
        polyline.b(updated.color(context))
    }
}
