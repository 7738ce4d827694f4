package search.holders

import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchZoneItemBinding
import io.mitavik.api.shared.models.zone.Zone
import search.SearchItem
import search.SearchZoneItem

/**
 * A zone row: its code and name, or the item's description in place of the name; a tap reports
 * the zone.
 */
class SearchItemViewHolder(
    private val binding: SearchZoneItemBinding,
    private val listener: ItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {
        fun onClick(zone: Zone)
    }

    fun bind(item: SearchItem) {
        val zoneItem = item as? SearchZoneItem ?: return
        binding.zoneNumber.text = zoneItem.zone.internalZoneCode
        binding.zoneLocation.text = zoneItem.description ?: zoneItem.zone.locationName
        binding.root.setOnClickListener { listener.onClick(zoneItem.zone) }
    }
}
