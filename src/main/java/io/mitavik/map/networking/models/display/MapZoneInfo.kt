package io.mitavik.map.networking.models.display

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.ui.zone.LocationType
import java.util.Objects

/**
 * A zone as the map shows it: one pin per location.
 */
interface MapZoneInfo {
    val location: GpsPoints
    val signageCode: String
    val locationName: String
    val locationID: String
    val type: LocationType
}

/**
 * Zones are the same pin when every zone field matches; status and availability are left to callers.
 */
fun MapZoneInfo.areEqual(other: MapZoneInfo): Boolean =
    location == other.location &&
        signageCode == other.signageCode &&
        locationName == other.locationName &&
        locationID == other.locationID &&
        type == other.type

fun MapZoneInfo.getHashCode(): Int = Objects.hash(location, signageCode, locationName, locationID, type)
