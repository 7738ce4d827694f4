/*
 * Extension functions turn wire-format location models into the display types the map renders.
 * Zone conversions expand one ZoneWT into one display item per geoJson coordinate. Each item
 * copies the pin metadata, falls back to UNDEFINED when the type is missing, and uses empty lists
 * when amenities or restrictions are null. Cluster conversions build their zones through
 * toBasicZones and count the zones that result. Spaces and streets take occupancy from the
 * availability score, while every zone and cluster result starts with UNKNOWN status.
 */
package io.mitavik.map.networking

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.AmenityRestrictionInfo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.ZoneAvailability
import io.mitavik.map.networking.models.wire.location.ClusterWT
import io.mitavik.map.networking.models.wire.location.CoordinateWT
import io.mitavik.map.networking.models.wire.location.LDSpaceWT
import io.mitavik.map.networking.models.wire.location.LDStreetWT
import io.mitavik.map.networking.models.wire.location.ZoneWT
import io.mitavik.map.ui.zone.LocationType

/**
 * Each coordinate becomes its own BasicZone carrying the same ID and pin data, so a zone with
 * three coordinates yields three entries. Availability is attached only when passed in and is
 * otherwise null.
 */
fun ZoneWT.toBasicZones(availability: ZoneAvailability? = null): List<MapRenderableData.BasicZone> = geoJson.coordinates.map { coords ->
        MapRenderableData.BasicZone(
            location = coords.toGpsPoints(),
            signageCode = pinJson.signageCode,
            locationName = pinJson.locationName,
            locationID = locationID,
            type = pinJson.type ?: LocationType.UNDEFINED,
            status = Allowance.UNKNOWN,
            zoneAvailability = availability,
            amenityRestrictionInfos = AmenityRestrictionInfo.fromListsOf(
                amenitiesJSON ?: emptyList(),
                restrictionsJSON ?: emptyList()
            )
        )
    }

fun CoordinateWT.toGpsPoints(): GpsPoints {
        return GpsPoints(
            longitude = longitude.toDouble(),
            latitude = latitude.toDouble()
        )
    }

/**
 * Only the first coordinate is read, so at least one must exist or the index fails. Status comes
 * from the score: exactly 100 gives CLOSED, and any other value, such as 99, gives OPEN.
 */
fun LDSpaceWT.toParkingSpace(): MapRenderableData.Availability.ParkingSpace {
        val gpsPoints = GpsPoints(
            longitude = geoJson.coordinates[0].longitude.toDouble(),
            latitude = geoJson.coordinates[0].latitude.toDouble()
        )

        return MapRenderableData.Availability.ParkingSpace(
            location = gpsPoints,
            occupancy = availability.score,
            status = if(availability.score == 100) Allowance.CLOSED else Allowance.OPEN
        )
    }

/**
 * Expands zones per coordinate like toBasicZones and adds length and description fields, but never
 * attaches availability.
 */
fun ZoneWT.toLoadingZones(): List<MapRenderableData.LoadingZone> =
    geoJson.coordinates.map { coords ->
        MapRenderableData.LoadingZone(
            location = coords.toGpsPoints(),
            signageCode = pinJson.signageCode,
            locationName = pinJson.locationName,
            locationID = locationID,
            type = pinJson.type ?: LocationType.UNDEFINED,
            status = Allowance.UNKNOWN,
            amenityRestrictionInfos = AmenityRestrictionInfo.fromListsOf(
                amenitiesJSON ?: emptyList(),
                restrictionsJSON ?: emptyList()
            ),
            loadingZoneLength = loadingZoneLengthFt,
            restrictionDescription = restrictionDescription,
            zoneDescription = description
        )
    }

/**
 * clusterCount counts expanded BasicZones, not ZoneWT records. Zones with 2 and 3 coordinates give
 * a count of 5, and null zones give 0.
 */
fun ClusterWT.toMapCluster(): MapRenderableData.MapCluster {
    val gpsPoints = GpsPoints(
        longitude = coordinates.longitude.toDouble(),
        latitude = coordinates.latitude.toDouble()
    )

    val basicZones = (zones ?: emptyList()).flatMap { it.toBasicZones() }  // Convert ZoneWT to BasicZones

    return MapRenderableData.MapCluster(
        location = gpsPoints,
        clusterCount = basicZones.size,
        zones = basicZones,
        status = Allowance.UNKNOWN
    )
}

/**
 * Keeps every coordinate in order as the street's locations. Status is copied from the wire
 * allowance rather than derived from the score, as spaces do.
 */
fun LDStreetWT.toStreet(): MapRenderableData.Availability.Street {
        val gpsPoints = geoJson.coordinates.map { coords ->
            GpsPoints(
                longitude = coords.longitude.toDouble(),
                latitude = coords.latitude.toDouble()
            )
        }

        return MapRenderableData.Availability.Street(
            locations = gpsPoints,
            occupancy = availability.score,
            status = availability.allowance
        )
    }

/**
 * Availability is attached only when the flag is true and the wire availability is non-null.
 * Otherwise the zones come back with null availability.
 */
fun ZoneWT.toMapRenderables(includeAvailability: Boolean): List<MapRenderableData> {
        return availability?.takeIf { includeAvailability }
            ?.let { toBasicZones(ZoneAvailability(it.score, it.allowance)) }
            ?: toBasicZones()
    }

/**
 * Matches toMapCluster but wraps the result as ActiveMapCluster. Its zones are still plain
 * BasicZones, not BasicActiveZones.
 */
fun ClusterWT.toActiveMapCluster(): MapRenderableData.ActiveMapCluster {
    val gpsPoints = GpsPoints(
        longitude = coordinates.longitude.toDouble(),
        latitude = coordinates.latitude.toDouble()
    )

    val basicZones = (zones ?: emptyList())
        .flatMap { it.toBasicZones() } // Convert ZoneWT to BasicZones

    return MapRenderableData.ActiveMapCluster(
        location = gpsPoints,
        clusterCount = basicZones.size,
        zones = basicZones,
        status = Allowance.UNKNOWN
    )
}

/**
 * Expands per coordinate like toBasicZones but without any availability parameter.
 */
fun ZoneWT.toBasicActiveZones(): List<MapRenderableData.BasicActiveZone> {
    return geoJson.coordinates.map { coords ->
        MapRenderableData.BasicActiveZone(
            location = coords.toGpsPoints(),
            signageCode = pinJson.signageCode,
            locationName = pinJson.locationName,
            locationID = locationID,
            type = pinJson.type ?: LocationType.UNDEFINED,
            status = Allowance.UNKNOWN,
            amenityRestrictionInfos = AmenityRestrictionInfo.fromListsOf(
                amenitiesJSON ?: emptyList(),
                restrictionsJSON ?: emptyList()
            ),
        )
    }
}
