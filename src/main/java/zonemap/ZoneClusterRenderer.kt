/*
 * Draws zone clusters and single zones for the map clustering library. Groups of three or more
 * items become one circle icon that shows the count, and smaller groups are drawn as one pin per
 * zone. Every marker gets a title built from localized strings.
 */
package zonemap

import android.content.Context
import app.map.clusters.ClusterIconGenerator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import io.mitavik.map.R
import io.mitavik.map.ui.zone.LocationType

class ZoneClusterRenderer(
    private val clusterCircleBitmapGenerator: ClusterIconGenerator,
    private val zonePinBitmapGenerator: ZonePinViewHelper,
    context: Context,
    googleMap: GoogleMap,
    clusterManager: ClusterManager<ZoneClusterItem>
) : DefaultClusterRenderer<ZoneClusterItem>(context, googleMap, clusterManager) {
    /**
     * The strings are read once here, so titles keep the text of the context used at construction.
     */
    private val zoneLabel = context.getString(R.string.zone)
    private val clusterPrefix = context.getString(R.string.cluster_prefix)
    private val clusterPostfix = context.getString(R.string.cluster_postfix)
    private val pinPostfix = context.getString(R.string.map_pin_postfix)

    override fun onBeforeClusterRendered(cluster: Cluster<ZoneClusterItem>, markerOptions: MarkerOptions) {
        val clusterCircleDescriptor =
            clusterCircleBitmapGenerator.generateIcon(cluster.size, false)

        // For a cluster of 5 the title is the prefix, then 5, then the postfix, a comma and the
        // pin postfix.
        markerOptions.icon(clusterCircleDescriptor)
            .title("$clusterPrefix ${cluster.size} $clusterPostfix, $pinPostfix")
    }

    /**
     * A group of 2 is drawn as two separate pins, while a group of 3 becomes one circle.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ZoneClusterItem>): Boolean =
        cluster.size >= MIN_CLUSTER_SIZE

    override fun onBeforeClusterItemRendered(item: ZoneClusterItem, markerOptions: MarkerOptions) {
        // The default setup runs first, so the zone pin, position and title below replace what it
        // set. Zones of other location types keep those defaults.
        super.onBeforeClusterItemRendered(item, markerOptions)

        when (item.zone.type) {
            LocationType.ON_STREET, LocationType.GARAGE -> {
                markerOptions.icon(zonePinBitmapGenerator.createZonePin(item.zone, item.available))
                    .position(item.position)
                    .title("$zoneLabel ${item.zone.signageCode}, $pinPostfix")
            }
            else -> {}
        }
    }

    companion object {
        private const val MIN_CLUSTER_SIZE: Int = 3
    }
}
