/*
 * Holds a cluster's ID, active flag, optional coordinates and zones, and checks a zone against a
 * set of actions.
 */
package com.mitavik.android.client.api.locationsAPI

import io.mitavik.api.shared.models.ActionInfo

data class Cluster(
    val clusterID: String,
    val coordinates: Coordinate? = null,
    val isActive: Boolean,
    val zones: List<Zone>? = null
) {
    fun hasActive(actionInfoList: Collection<ActionInfo>, zone: Zone): Boolean {
        val iterator = actionInfoList.iterator()
        while (iterator.hasNext()) {
            // Returns true at the first action whose internal zone code equals the zone's location
            // ID, else false after the loop.
            if (iterator.next().zone!!.internalZoneCode == zone.locationID) {
                return true
            }
        }
        return false
    }
}
