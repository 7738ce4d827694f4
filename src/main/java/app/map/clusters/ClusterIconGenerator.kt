package app.map.clusters

import android.content.Context
import android.graphics.drawable.Drawable
import g6.a_2
import io.mitavik.map.R
import io.mitavik.utils.cache.LRUImageCache

/**
 * One generator and one ClusterView are reused for every icon, and each call reconfigures them.
 */
class ClusterIconGenerator(context: Context) {

    private val iconGenerator = h9.b_2(context)
    private val clusterView = ClusterView(context)
    /**
     * If the cache returns null, this stays unset and generateIcon throws on first use.
     */
    private lateinit var inactiveClusterCircle: Drawable
    private lateinit var activeClusterCircle: Drawable

    init {
        iconGenerator.h(null)
        iconGenerator.j(0, 0, 0, 0)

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
    ): a_2 {
        // The label is capped, so 150 zones shows "99".
        val clusterCount: Int = if (zoneCount > 99) {
            99
        } else {
            zoneCount
        }

        if (!isActiveCluster) {
            clusterView.setDrawable(inactiveClusterCircle)
            iconGenerator.m(R.style.ClusterTextInactive)
        } else {
            clusterView.setDrawable(activeClusterCircle)
            iconGenerator.m(R.style.ClusterTextActive)
        }

        // The style and background are applied first, then the capped count is rendered.
        iconGenerator.k(clusterView)
        return g6.b_2.a(iconGenerator.f(clusterCount.toString()))
    }
}
