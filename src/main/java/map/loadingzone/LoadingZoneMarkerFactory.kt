/*
 * Builds map pins for loading zones and hands them to a marker layer, keyed by the zone object.
 * addMarker sets the pin's position, a title formatted with the location name, and an icon picked
 * by the zone's selection state.
 */
package map.loadingzone

import android.content.Context
import app.map.renderer.MarkerLayer
import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.R
import io.mitavik.map.networking.models.display.MapRenderableData

class LoadingZoneMarkerFactory(
    private val loadingZonePinBitmapGenerator: LoadingZonePinIconFactory,
    private val markerCollectionClusterManager: MarkerLayer
) {

    fun removeZone(zone: MapRenderableData.LoadingZone) {
        markerCollectionClusterManager.removePinMarker(zone)
    }

    fun addMarker(zone: MapRenderableData.LoadingZone, context: Context) {
        val options = MarkerOptions().apply {
            position(zone.location.toLatLng())
            title(context.resources.getString(R.string.loading_zone_marker_title, zone.locationName))
            icon(loadingZonePinBitmapGenerator.makeIcon(zone.isSelected))
        }

        markerCollectionClusterManager.addPinMarker(zone, options)
    }

    /**
     * Use this to redraw a zone, for example after isSelected changes, because the icon is only
     * chosen when the marker is built.
     */
    fun showZone(zone: MapRenderableData.LoadingZone, context: Context) {
        removeZone(zone)
        addMarker(zone, context)
    }
}
