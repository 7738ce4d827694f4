/*
 * Shows one nearby zone's signage code in a RecyclerView row. A tap on the row container passes
 * that zone to the adapter's ZoneClusterListener through searchNearbyZoneCluster.
 */
package app.ui.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClusterZoneItemBinding
import app.ui.adapters.SearchNearbyZoneAdapter
import io.mitavik.map.networking.models.display.MapZoneInfo

class NearbyZoneViewHolder(private val binding: ClusterZoneItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        zoneInfo: MapZoneInfo,
        searchNearbyZone: SearchNearbyZoneAdapter.ZoneClusterListener,
    ) {
        binding.zoneNumber.text = zoneInfo.signageCode
        // Each bind replaces the listener, so a recycled row reports the zone it currently shows.
        binding.container.setOnClickListener {
            onZoneClicked(searchNearbyZone, zoneInfo, it)
        }
    }

    private fun onZoneClicked(
        searchNearbyZone: SearchNearbyZoneAdapter.ZoneClusterListener,
        zoneInfo: MapZoneInfo,
        view: View,
    ) {
        searchNearbyZone.searchNearbyZoneCluster(zoneInfo)
    }
}
