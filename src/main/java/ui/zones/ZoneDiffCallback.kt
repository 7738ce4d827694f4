/*
 * Tells DiffUtil how two search result lists differ, so the RecyclerView updates only the rows
 * that changed. Items are matched by kind: headers by title and zone items by internalZoneCode. A
 * matched zone item counts as unchanged only when its location name, city and state also agree.
 * Null entries and other item types never match, so they are removed and inserted rather than
 * kept.
 */
package ui.zones

import androidx.recyclerview.widget.DiffUtil
import search.SearchItem
import search.SearchZoneItem
import search.SectionHeader

internal class ZoneDiffCallback(
    private val oldList: List<SearchItem?>,
    private val newList: List<SearchItem?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldZoneItem = oldList[oldPosition]
        val newZoneItem = newList[newPosition]

        return when {
            // Even two nulls at the same positions count as different.
            oldZoneItem == null || newZoneItem == null -> false
            // Checking the class first makes the casts below succeed; for example, a header
            // against a zone item gives false.
            oldZoneItem.javaClass != newZoneItem.javaClass -> false
            oldZoneItem is SectionHeader -> (newZoneItem as SectionHeader).title == oldZoneItem.title
            oldZoneItem is SearchZoneItem -> (newZoneItem as SearchZoneItem).zone.internalZoneCode == oldZoneItem.zone.internalZoneCode
            else -> false
        }
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldZoneItem = oldList[oldPosition]
        val newZoneItem = newList[newPosition]

        return when {
            oldZoneItem == null || newZoneItem == null -> false
            oldZoneItem.javaClass != newZoneItem.javaClass -> false
            oldZoneItem is SectionHeader -> (newZoneItem as SectionHeader).title == oldZoneItem.title
            // Same code but a new location name keeps the row in place and rebinds it.
            oldZoneItem is SearchZoneItem ->
                (newZoneItem as SearchZoneItem).zone.internalZoneCode == oldZoneItem.zone.internalZoneCode
                    && newZoneItem.zone.locationName == oldZoneItem.zone.locationName
                    && newZoneItem.zone.zoneInfo?.city == oldZoneItem.zone.zoneInfo?.city
                    && newZoneItem.zone.zoneInfo?.state == oldZoneItem.zone.zoneInfo?.state
            else -> false
        }
    }

    /**
     * Keeps the default null payload, so a changed row is rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
