/*
 * Renders map cluster icons. Each call picks the active or inactive circle drawable as the
 * ClusterView background and sets the matching text style on a maps-utils IconGenerator. It then
 * makes that view the generator's content and draws the capped zone count into a bitmap wrapped as
 * a BitmapDescriptor. The generator and view are shared across calls, so each call must
 * reconfigure both before rendering.
 */
package app.map.clusters

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import io.mitavik.map.R
import io.mitavik.utils.cache.LRUImageCache

class ClusterIconGenerator(context: Context) {

    private val iconGenerator = IconGenerator(context)
    private val clusterView = ClusterView(context)
    private lateinit var inactiveClusterCircle: Drawable
    private lateinit var activeClusterCircle: Drawable

    init {
        // Removing the default background and padding makes the bitmap consist only of the cluster
        // view.
        iconGenerator.setBackground(null)
        iconGenerator.setContentPadding(0, 0, 0, 0)

        LRUImageCache.getInstance().getDrawable(context, R.drawable.cluster_circle_inactive)?.let {
            inactiveClusterCircle = it
        }

        LRUImageCache.getInstance().getDrawable(context, R.drawable.cluster_circle_active)?.let {
            activeClusterCircle = it
        }
    }

    fun generateIcon(
        zoneCount: Int,
        isActiveCluster: Boolean
    ): BitmapDescriptor {
        // The text is capped at 99, so 150 zones render as "99" and 7 render as "7", which keeps
        // labels to at most two digits.
        val clusterCount: Int = if (zoneCount > 99) {
            99
        } else {
            zoneCount
        }

        if (!isActiveCluster) {
            clusterView.setDrawable(inactiveClusterCircle)
            iconGenerator.setTextAppearance(R.style.ClusterTextInactive)
        } else {
            clusterView.setDrawable(activeClusterCircle)
            iconGenerator.setTextAppearance(R.style.ClusterTextActive)
        }

        iconGenerator.setContentView(clusterView)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(clusterCount.toString()))
    }
}
