/*
 * Turns batches of map renderable changes into Google Maps overlays, markers and clusters, and
 * keeps a two-way map from each data item to the on-map entry that shows it. Changes come in
 * through applyUpdates, which holds a lock on that map while it removes, then updates, then adds
 * items. Each data subtype goes to the helper that owns it: street and parking-space overlays to
 * the renderable controller, zones to the zone marker controller, and clusters and loading zones
 * to their marker factories. The marker layer and the controller get the same two-way map, which
 * is read in reverse to turn a tapped marker or cluster item back into its data. Every batch ends
 * with a re-cluster pass.
 */
package app.map.renderer

import android.content.Context
import app.map.clusters.ClusterIconGenerator
import app.map.clusters.ClusterMarkerFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.collections.MarkerManager
import io.mitavik.map.MapRenderableUpdates
import io.mitavik.map.networking.models.display.MapClusterInfo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.utils.utils.HashBiMap
import map.loadingzone.LoadingZoneMarkerFactory
import map.loadingzone.LoadingZonePinIconFactory
import map.renderables.MapRenderableController
import map.entries.MapRenderableEntry
import zonemap.ZoneClusterItem
import zonemap.ZoneClusterRenderer
import zonemap.ZoneMarkerController
import zonemap.ZonePinViewHelper

/**
 * Keeps the map's renderables (availability overlays, zones, loading zones and clusters)
 * in sync with incoming [MapRenderableUpdates], mapping each [MapRenderableData] to its [MapRenderableEntry].
 */
internal class MapRenderableManager(
    context: Context,
    googleMap: GoogleMap
) {
    /**
     * Two-way map from data to entry, shared with the marker layer and the controller;
     * applyUpdates locks on this object, so changes made under the same monitor are serialized
     * with update batches.
     */
    private val renderableCache = HashBiMap<MapRenderableData, MapRenderableEntry>()
    /**
     * Serves as the cluster manager for this class: the renderer, the zone controller and both
     * marker factories receive it, and clustering, click listeners and pin or item removal all go
     * through it.
     */
    private val markerCollectionManager = MarkerLayer(renderableCache, context, googleMap)
    /**
     * One icon generator instance feeds both the cluster renderer and the cluster marker factory.
     */
    private val markerIconFactory = ClusterIconGenerator(context)
    private val streetIconFactory = ZonePinViewHelper(context)
    private val loadingZoneFactory = LoadingZonePinIconFactory(context)
    /**
     * Built with markerCollectionManager as its manager before init registers it as that manager's
     * renderer.
     */
    private val parkingMarkerRenderer = ZoneClusterRenderer(
        clusterCircleBitmapGenerator = markerIconFactory,
        zonePinBitmapGenerator = streetIconFactory,
        context = context,
        googleMap = googleMap,
        clusterManager = markerCollectionManager
    )
    private val renderableSelector = MapRenderableController(renderableCache)
    private val clickHandler = ZoneMarkerController(
        zonePinViewHelper = streetIconFactory,
        markerCollectionClusterManager = markerCollectionManager,
        zoneOrZoomGroupDistanceClusterRenderer = parkingMarkerRenderer
    )
    private val clusterRenderer = ClusterMarkerFactory(markerIconFactory, markerCollectionManager, context)
    private val loadingZoneRenderer = LoadingZoneMarkerFactory(loadingZoneFactory, markerCollectionManager)
    init {
        // Groups ZoneClusterItem by screen distance without a hierarchy; the decorator caches the
        // grouping per zoom level.
        markerCollectionManager.setAlgorithm(PreCachingAlgorithmDecorator(NonHierarchicalDistanceBasedAlgorithm<ZoneClusterItem>()))
        markerCollectionManager.setRenderer(parkingMarkerRenderer)
    }

    /**
     * The first lock is taken before the nuke check, so the removal, update and add steps, or the
     * reset, run together. mMap and mContext are passed only to the add and update helpers, while
     * the constructor's map and context back the helpers built at construction. The re-cluster
     * call runs after the lock is released.
     */
    fun applyUpdates(
        mapRenderableUpdates: MapRenderableUpdates,
        mMap: GoogleMap,
        mContext: Context
    ) {
        synchronized(renderableCache) {
            if (!mapRenderableUpdates.nuke) {
                removeRenderables(mapRenderableUpdates.removedRenderable)
                updateRenderables(mapRenderableUpdates.updatedRenderable, mMap, mContext)
                addRenderables(mapRenderableUpdates.addedRenderable, mMap, mContext)
            } else {
                // Full reset: clear the clustered items, drop removed overlays and forget every entry.
                markerCollectionManager.clearItems()
                // Only street and parking-space entries get their overlays removed one by one;
                // other entry kinds get no per-item removal on this path.
                mapRenderableUpdates.removedRenderable.forEach {
                    when (val entry = renderableCache[it]) {
                        is MapRenderableEntry.StreetItem -> entry.overlay.remove()
                        is MapRenderableEntry.ParkingSpaceItem -> entry.overlay.remove()
                        else -> {}
                    }
                }
                // The outer block already holds this monitor, and JVM monitors are reentrant, so
                // this nested block does not wait.
                synchronized(renderableCache) {
                    renderableCache.clear()
                }
            }
        }
        // Runs on both paths, once the lock is released, so clustering works on the item set the
        // batch left behind.
        refreshAfterCameraIdle()
    }

    /**
     * Tells the layer about the camera first, then asks it to re-cluster its items.
     */
    fun refreshAfterCameraIdle() {
        markerCollectionManager.onCameraIdle()
        markerCollectionManager.cluster()
    }

    /**
     * Each listener setter forwards to a different hook on the marker layer; following the Google
     * Maps listener convention, returning true consumes the event.
     */
    fun setMarkerClickListener(markerClickListener: (Marker) -> Boolean) {
        markerCollectionManager.setActiveZoneClickListener(markerClickListener)
    }

    fun setMarkerTapListener(markerClickListener: (Marker) -> Boolean) {
        markerCollectionManager.setZoneClickListener(markerClickListener)
    }

    fun setMarkerInfoClickListener(markerClickListener: (Marker) -> Boolean) {
        markerCollectionManager.setPinClickListener(markerClickListener)
    }

    fun setItemClickListener(markerClickListener: (ZoneClusterItem) -> Boolean) {
        markerCollectionManager.setOnClusterItemClickListener(markerClickListener)
    }

    fun setClusterClickListener(clusterClickListener: (Cluster<ZoneClusterItem>) -> Boolean) {
        markerCollectionManager.setOnClusterClickListener(clusterClickListener)
    }

    // Reverse lookups: find the renderable that owns a given marker or cluster item.
    fun getZoneInfo(marker: Marker): MapZoneInfo? =
        (renderableCache.getKeyForValue(MapRenderableEntry.MarkerItem(marker)) as? MapZoneInfo)

    /**
     * Wraps the marker in a MarkerItem and looks it up by value, so a match depends on MarkerItem
     * equality; returns null when no entry matches or the key is not a MapClusterInfo.
     */
    fun getClusterInfo(marker: Marker): MapClusterInfo? =
        (renderableCache.getKeyForValue(MapRenderableEntry.MarkerItem(marker)) as? MapClusterInfo)

    fun getMarkerZoneInfo(marker: Marker): MapZoneInfo? =
        renderableCache.getKeyForValue(MapRenderableEntry.MarkerItem(marker)) as? MapZoneInfo

    val markerManager: MarkerManager get() = markerCollectionManager.markerManager

    /**
     * Same reverse lookup, keyed by a ZoneItem that wraps a cluster item instead of a marker.
     */
    fun getZoneInfoForItem(item: ZoneClusterItem): MapZoneInfo? =
        renderableCache.getKeyForValue(MapRenderableEntry.ZoneItem(item)) as? MapZoneInfo

    private fun addRenderables(
        list: List<MapRenderableData>,
        googleMap: GoogleMap,
        context: Context
    ) {
        // Only dispatches; nothing is written to renderableCache here, so any entries come from
        // the helpers called.
        list.forEach {
            when (it) {
                is MapRenderableData.Availability.ParkingSpace -> renderableSelector.addParkingSpace(it, googleMap, context)
                is MapRenderableData.Availability.Street -> renderableSelector.addStreet(it, googleMap, context)
                is MapRenderableData.BasicZone -> clickHandler.addZone(it)
                is MapRenderableData.BasicActiveZone -> clickHandler.addActiveZone(it)
                is MapRenderableData.LoadingZone -> loadingZoneRenderer.addMarker(it, context)
                is MapRenderableData.MapCluster -> clusterRenderer.addCluster(it)
                is MapRenderableData.ActiveMapCluster -> clusterRenderer.addActiveCluster(it)
            }
        }
    }

    private fun removeRenderables(list: List<MapRenderableData>) {
        list.forEach {
            val entry = renderableCache[it]
            // Only the first matching branch runs. Overlays are matched by cached entry, while
            // active and loading zones are matched by data type whatever the cache holds. A
            // BasicZone whose entry is a MarkerItem goes to removeCluster, not removeMapItem. Data
            // with no entry and no matching type is skipped.
            when {
                entry is MapRenderableEntry.StreetItem -> entry.overlay.remove()
                entry is MapRenderableEntry.ParkingSpaceItem -> entry.overlay.remove()
                it is MapRenderableData.BasicActiveZone -> clickHandler.removeActiveZone(it)
                it is MapRenderableData.LoadingZone -> markerCollectionManager.removePinMarker(it)
                entry is MapRenderableEntry.MarkerItem -> clusterRenderer.removeCluster(it, entry)
                it is MapRenderableData.BasicZone -> markerCollectionManager.removeMapItem(it)
            }
        }
    }

    private fun updateRenderables(
        list: List<MapRenderableData>,
        googleMap: GoogleMap,
        context: Context
    ) {
        list.forEach {
            val entry = renderableCache[it]
            when {
                // An overlay update needs the cached entry kind and the data subtype to agree,
                // because the existing overlay is passed in to be changed; a Street without a
                // cached StreetItem falls through to the later type checks.
                entry is MapRenderableEntry.StreetItem && it is MapRenderableData.Availability.Street -> renderableSelector.updateStreet(entry.overlay, it, googleMap, context)
                entry is MapRenderableEntry.ParkingSpaceItem && it is MapRenderableData.Availability.ParkingSpace -> renderableSelector.updateParkingSpace(entry.overlay, it, googleMap, context)
                it is MapRenderableData.BasicZone -> clickHandler.updateZone(it)
                it is MapRenderableData.BasicActiveZone -> clickHandler.updateActiveZone(it)
                it is MapRenderableData.MapCluster -> clusterRenderer.updateCluster(it)
                it is MapRenderableData.ActiveMapCluster -> clusterRenderer.updateActiveCluster(it)
                // A changed loading zone goes through showZone with only the data and the context;
                // data that matches no branch is ignored.
                it is MapRenderableData.LoadingZone -> loadingZoneRenderer.showZone(it, context)
                else -> {
                    // no-op
                }
            }
        }
    }
}
