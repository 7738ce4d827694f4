/*
 * A map cluster: its location, a member count and the zones it groups.
 */
package io.mitavik.map.networking.models.display

import io.mitavik.api.shared.models.GpsPoints

interface MapClusterInfo {
    val location: GpsPoints
    val clusterCount: Int
    val zones: List<MapZoneInfo>
}
