/*
 * Lists nearby map zones in a RecyclerView. The list starts empty and is replaced through
 * setZones, and each row is bound to its zone together with a listener the holder can call with
 * that zone.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClusterZoneItemBinding
import app.ui.holders.NearbyZoneViewHolder
import io.mitavik.map.networking.models.display.MapZoneInfo

class SearchNearbyZoneAdapter(private val searchNearbyZone: ZoneClusterListener) : RecyclerView.Adapter<NearbyZoneViewHolder>() {

    interface ZoneClusterListener {
        fun searchNearbyZoneCluster(cluster: MapZoneInfo)
    }

    private var zones: List<MapZoneInfo> = listOf()

    override fun onBindViewHolder(holder: NearbyZoneViewHolder, position: Int) {
        holder.bind(zones[position], searchNearbyZone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyZoneViewHolder {
        val binding = ClusterZoneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NearbyZoneViewHolder(binding)
    }

    /**
     * Swaps in the new list and redraws all rows at once, with no per-item diff.
     */
    fun setZones(value: List<MapZoneInfo>) {
        zones = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return zones.size
    }
}
