/*
 * A DiffUtil callback that compares two ReservationZone lists fixed at construction. Items match
 * when both zones hold the same zoneId instance. Contents match when the price, distance, name and
 * street are equal, after null checks on the zones and their zoneInfo. DiffUtil calls
 * areContentsTheSame only for pairs that areItemsTheSame accepted.
 */
package com.mitavik.android.features.planned.reservation

import androidx.recyclerview.widget.DiffUtil
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.utils.utils.Equality

class ZoneDiffCallback(
    private val oldList: List<ReservationZone>,
    private val newList: List<ReservationZone>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // === compares references, not values.
        return oldList[oldItemPosition].zoneId === newList[newItemPosition].zoneId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // If either list is empty, the method returns false before any indexing.
        if (oldList.isEmpty() || newList.isEmpty()) {
            return false
        }

        if (oldList[oldItemPosition] == null && newList[newItemPosition] == null) {
            return true
        }

        if (oldList[oldItemPosition] == null && newList[newItemPosition] != null
            || oldList[oldItemPosition] != null && newList[newItemPosition] == null
        ) {
            return false
        }

        // zoneDetail
        if (oldList[oldItemPosition].zoneInfo == null
            && newList[newItemPosition].zoneInfo == null
        ) {
            // Two zones without zoneInfo count as unchanged without comparing distance or name, so
            // a zone that was only renamed is not rebound.
            return true
        }

        if (oldList[oldItemPosition].zoneInfo == null
            && newList[newItemPosition].zoneInfo != null
            || oldList[oldItemPosition].zoneInfo != null
            && newList[newItemPosition].zoneInfo == null
        ) {
            // A zone that gains or loses its zoneInfo always counts as changed.
            return false
        }
        // The checks above leave both zoneInfo values non-null, so the !! below cannot throw.
        val oldZoneDetail = oldList[oldItemPosition].zoneInfo
        val newZoneDetail = newList[newItemPosition].zoneInfo
        // By De Morgan this is true only when all four fields are equal, and false when any one
        // of them differs.
        return (!(!Equality.equal(
            oldZoneDetail!!.lotQuote?.totalCost,
            newZoneDetail!!.lotQuote?.totalCost
        )
            || !Equality.equal(
            oldList[oldItemPosition].distanceMiles, newList[newItemPosition].distanceMiles
        ) || !Equality.equal(
            oldList[oldItemPosition].locationName,
            newList[newItemPosition].locationName
        )
            || !Equality.equal(oldZoneDetail.street, newZoneDetail.street)))
    }
}
