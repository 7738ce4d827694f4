/*
 * Turns cluster renderables into map markers. Each add call asks ClusterIconGenerator for an icon
 * styled as active or inactive, places it at the cluster location and builds an accessibility
 * description from three localized strings. It then passes the options to MarkerLayer. Updating a
 * cluster removes its zone from MarkerLayer and adds it again, rebuilding the marker.
 * Cached-marker updates and removals are forwarded with the stored marker.
 */
package app.map.clusters

import android.content.Context
import app.map.renderer.MarkerLayer
import com.google.android.gms.maps.model.MarkerOptions
import io.mitavik.map.R
import io.mitavik.map.networking.models.display.MapRenderableData
import map.entries.MapRenderableEntry

class ClusterMarkerFactory(
    private val clusterCircleBitmapGenerator: ClusterIconGenerator,
    private val markerCollectionManager: MarkerLayer,
    context: Context
) {

    private val clusterPrefix = context.getString(R.string.cluster_prefix)
    private val clusterPostfix = context.getString(R.string.cluster_postfix)
    private val mapPinPostfix = context.getString(R.string.map_pin_postfix)


    fun addActiveCluster(renderable: MapRenderableData.ActiveMapCluster) {
        val options = MarkerOptions()
        options.icon(clusterCircleBitmapGenerator.generateIcon(renderable.zones.size, true))
        options.position(renderable.location.toLatLng())
        // With 12 zones this reads "<prefix> 12 <postfix>, <pin postfix>"; the count is not
        // capped, unlike the icon text, which stops at 99.
        options.contentDescription("$clusterPrefix ${renderable.zones.size} $clusterPostfix, $mapPinPostfix")

        markerCollectionManager.addZoneMarker(renderable, options)
    }

    fun addCluster(renderable: MapRenderableData.MapCluster) {
        val options = MarkerOptions()
        options.icon(clusterCircleBitmapGenerator.generateIcon(renderable.zones.size, false))
        options.position(renderable.location.toLatLng())
        options.contentDescription("$clusterPrefix ${renderable.zones.size} $clusterPostfix, $mapPinPostfix")


        markerCollectionManager.addZoneMarker(renderable, options)
    }

    fun updateCachedMarker(renderable: MapRenderableData, cachedItem: MapRenderableEntry.MarkerItem) {
        markerCollectionManager.updateMarker(renderable, cachedItem.marker)
    }

    fun removeCluster(renderable: MapRenderableData, cachedItem: MapRenderableEntry.MarkerItem) {
        markerCollectionManager.removeZoneMarker(renderable, cachedItem.marker)
    }

    fun updateActiveCluster(updated: MapRenderableData.ActiveMapCluster) {
        markerCollectionManager.removeZone(updated)
        addActiveCluster(updated)
    }

    fun updateCluster(updated: MapRenderableData.MapCluster) {
        markerCollectionManager.removeZone(updated)
        addCluster(updated)
    }

}
