/*
 * Puts zones onto the map through MarkerLayer and keeps their pins current. Active zones become
 * plain markers with the active pin, while other zones go in as ZoneClusterItems so the clustering
 * renderer can group them. Updating an active zone replaces its marker. Updating any other zone
 * only swaps the icon on the marker already drawn for it.
 */
package zonemap

import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.networking.models.display.MapRenderableData.BasicActiveZone
import io.mitavik.map.networking.models.display.MapRenderableData.BasicZone
import app.map.renderer.MarkerLayer

class ZoneMarkerController(
    private val zonePinViewHelper: ZonePinViewHelper,
    private val markerCollectionClusterManager: MarkerLayer,
    private val zoneOrZoomGroupDistanceClusterRenderer: ZoneClusterRenderer
) {
    fun addActiveZone(zone: BasicActiveZone) {
        markerCollectionClusterManager.addActiveZoneMarker(
            mapRenderable = zone,
            markerOptions = MarkerOptions()
                .position(zone.location.toLatLng())
                .icon(
                    zonePinViewHelper.createZonePinForState(
                        zoneInfo = zone,
                        isActive = true
                    )
                )
        )
    }

    fun removeActiveZone(it: BasicActiveZone) {
        markerCollectionClusterManager.removeActiveZone(it)
    }

    fun addZone(zone: BasicZone) {
        val clusterItem = ZoneClusterItem(zone = zone, available = zone.zoneAvailability)
        markerCollectionClusterManager.addMapItem(
            mapRenderable = zone,
            mapItem = clusterItem
        )
    }

    fun updateActiveZone(mapItemCache: BasicActiveZone) {
        // The marker is removed before it is added again, so the new marker carries the new
        // location and state.
        removeActiveZone(mapItemCache)
        addActiveZone(zone = mapItemCache)
    }

    fun updateZone(mapItemCache: BasicZone) {
        // Returns without change when the layer holds no item for the zone, or when the renderer
        // has no marker for it, as when the zone is drawn inside a cluster. The stored cluster
        // item is not rebuilt here.
        val clusterItem = (markerCollectionClusterManager.getMapItem(zone = mapItemCache)) ?: return
        val marker = zoneOrZoomGroupDistanceClusterRenderer.getMarker(clusterItem) ?: return
        marker.setIcon(
            zonePinViewHelper.createZonePin(
                zoneInfo = mapItemCache,
                available = mapItemCache.zoneAvailability
            )
        )
    }
}
