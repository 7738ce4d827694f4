/*
 * Applies a pins change set to the map pins and the zone list. An empty zone set clears both and
 * shows the no-lots message. Otherwise, zones are sorted by the adapter's distanceComparator and
 * added pins are split by active session. Then, on the main dispatcher, pins are added and removed
 * and the adapter is diffed to the new list.
 */
package com.mitavik.android.features.planned.reservation

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.mitavik.android.features.planned.reservation.repo.usecase.PinsData
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

internal suspend fun ReserveFragment.renderPinsBody(pinsData: PinsData) {
        if (pinsData.changes.zones.isEmpty()) {
            // If the adapter already holds no zones, control falls through to the general path,
            // which still applies added and removed pins and shows the message.
            if (reservationAdapter.zones.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    removedReservationPins(reservationAdapter.zones)
                    synchronized(reservationAdapter.zones) {
                        // Diffing against an empty list reports every current row as removed
                        // before the list is replaced.
                        val result = DiffUtil.calculateDiff(ZoneDiffCallback(reservationAdapter.zones, emptyList()))
                        result.dispatchUpdatesTo(reservationAdapter)
                        reservationAdapter.zones = emptyList()
                    }
                    messageNoLots.visibility = View.VISIBLE
                }
                return
            }
        }
        val zoneList = pinsData.changes.zones.values.toMutableList()
        try {
            // A failing comparator is only logged, and rendering goes on with zoneList as the sort
            // left it.
            Collections.sort(zoneList, reservationAdapter.distanceComparator)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.error("${ReserveFragment.TAG} $ex")
        }
        // Active-session pins go through addActiveReservationPins and all others through
        // addReservationPins.
        val activePins = pinsData.changes.added
            .filter { it.value.isActiveSession() }.toMutableMap()
        val pins = pinsData.changes.added
            .filterNot { it.value.isActiveSession() }.toMutableMap()
        // Size summaries, built but not logged
        "-------------------------------\n" +
            "removed size: ${pinsData.changes.removed.size}" +
            "\n-------------------------------\n"
        "-------------------------------\n" +
            "added size: ${pinsData.changes.added.size}" +
            "\n-------------------------------\n"
        withContext(Dispatchers.Main) {
            addActiveReservationPins(activePins.values.toMutableList())
            addReservationPins(pins.values.toMutableList())
            removedReservationPins(pinsData.changes.removed.values.toMutableList())
            synchronized(reservationAdapter.zones) {
                // The diff compares the old zones with the sorted list, and zones is assigned only
                // after the updates are dispatched.
                val result = DiffUtil.calculateDiff(ZoneDiffCallback(reservationAdapter.zones, zoneList))
                result.dispatchUpdatesTo(reservationAdapter)
                reservationAdapter.zones = zoneList
            }
            // The message follows the new list: three zones hide it, zero zones show it.
            if (reservationAdapter.zones.isNotEmpty()) {
                messageNoLots.visibility = View.GONE
            } else {
                messageNoLots.visibility = View.VISIBLE
            }
        }
    }
