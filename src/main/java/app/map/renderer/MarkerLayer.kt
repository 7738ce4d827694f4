/*
 * Keeps a Google Map's zone and pin markers in step with a shared cache that maps render data to
 * what was drawn for it. Clustered zones go through the inherited cluster manager and are cached
 * as ZoneItem. Zone, active zone and pin markers go into three separate marker collections and are
 * cached as MarkerItem. Each lookup-based remove call reads the cache first and does nothing
 * unless the entry is the kind it expects.
 */
package app.map.renderer

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapRenderableData.BasicActiveZone
import io.mitavik.map.networking.models.display.MapRenderableData.BasicZone
import io.mitavik.utils.utils.HashBiMap
import map.entries.MapRenderableEntry
import map.entries.MapRenderableEntry.MarkerItem
import map.entries.MapRenderableEntry.ZoneItem
import zonemap.ZoneClusterItem

/**
 * Marker manager for a Google Map.
 */
class MarkerLayer(private val renderableCache: HashBiMap<MapRenderableData, MapRenderableEntry>, context: Context, googleMap: GoogleMap) : ClusterManager<ZoneClusterItem>(context, googleMap) {
    /**
     * These collections come from the cluster manager's own marker manager. That keeps these
     * markers, and their click handling, apart from the clustered items and from each other.
     */
    private val activeZoneMarkers = markerManager.newCollection()
    private val zoneMarkers = markerManager.newCollection()
    private val pinMarkers = markerManager.newCollection()

    /**
     * Caches the item as a ZoneItem so that removeMapItem and getMapItem can find it later.
     */
    fun addMapItem(mapRenderable: MapRenderableData, mapItem: ZoneClusterItem) {
        try {
            renderableCache[mapRenderable] = MapRenderableEntry.ZoneItem(mapItem)
            addItem(mapItem)
        } catch (e: Exception) {
            // Failures while adding the item are ignored.
        }
    }

    fun addZoneMarker(mapRenderable: MapRenderableData, markerOptions: MarkerOptions) {
        val marker = zoneMarkers.addMarker(markerOptions)
        renderableCache[mapRenderable] = MarkerItem(marker)
    }

    fun addActiveZoneMarker(mapRenderable: MapRenderableData, markerOptions: MarkerOptions) {
        val marker = activeZoneMarkers.addMarker(markerOptions)
        renderableCache[mapRenderable] = MarkerItem(marker)
    }

    /**
     * Only rewrites the cache entry. The marker is not added to any collection here.
     */
    fun updateMarker(mapRenderable: MapRenderableData, marker: Marker) {
        renderableCache[mapRenderable] = MarkerItem(marker)
    }

    fun addPinMarker(mapRenderable: MapRenderableData, markerOptions: MarkerOptions) {
        val marker = pinMarkers.addMarker(markerOptions)
        renderableCache[mapRenderable] = MarkerItem(marker)
    }

    /**
     * Only ZoneItem entries are removed. A missing key or a MarkerItem entry leaves both the
     * cluster manager and the cache untouched.
     */
    fun removeMapItem(mapRenderable: MapRenderableData) {
        val entry = renderableCache[mapRenderable] ?: return
        val zoneItemEntry = entry as? ZoneItem ?: return
        removeItem(zoneItemEntry.zoneClusterItem)
        renderableCache.remove(mapRenderable)
    }

    /**
     * Returns null when the zone is not cached or was cached as a plain marker.
     */
    fun getMapItem(zone: BasicZone): ZoneClusterItem? {
        val zoneCluster = renderableCache[zone] as? ZoneItem
        return zoneCluster?.zoneClusterItem
    }

    fun removeZone(data: MapRenderableData) {
        val entry = renderableCache[data] ?: return
        val marker = entry as? MarkerItem ?: return
        zoneMarkers.remove(marker.marker)
        renderableCache.remove(data)
    }

    fun removeActiveZone(data: BasicActiveZone) {
        val entry = renderableCache[data] ?: return
        val marker = entry as? MarkerItem ?: return
        activeZoneMarkers.remove(marker.marker)
        renderableCache.remove(data)
    }

    fun removePinMarker(mapRenderable: MapRenderableData) {
        val entry = renderableCache[mapRenderable] ?: return
        val marker = entry as? MarkerItem ?: return
        pinMarkers.remove(marker.marker)
        renderableCache.remove(mapRenderable)
    }

    /**
     * Unlike removeZone, this takes the marker directly and drops the cache entry without checking
     * what kind of entry it held.
     */
    fun removeZoneMarker(renderable: MapRenderableData, marker: Marker) {
        zoneMarkers.remove(marker)
        renderableCache.remove(renderable)
    }

    /**
     * Each collection has its own listener. In the Maps API, returning true from the lambda marks
     * the click as handled.
     */
    fun setZoneClickListener(markerClickListener: (Marker) -> Boolean) {
        zoneMarkers.setOnMarkerClickListener(markerClickListener)
    }

    fun setActiveZoneClickListener(markerClickListener: (Marker) -> Boolean) {
        activeZoneMarkers.setOnMarkerClickListener(markerClickListener)
    }

    fun setPinClickListener(markerClickListener: (Marker) -> Boolean) {
        pinMarkers.setOnMarkerClickListener(markerClickListener)
    }

    /**
     * Clears clustered items and all three marker collections, but leaves renderableCache as it
     * is.
     */
    fun clearAll() {
        clearItems()
        zoneMarkers.clear()
        activeZoneMarkers.clear()
        pinMarkers.clear()
    }
}
