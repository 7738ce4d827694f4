/*
 * Describes one zone by its IDs, geometry, pin, optional amenity and restriction lists,
 * availability and loading length in feet; isLoadingZone reads its two lists.
 */
package io.mitavik.map.networking.models.wire.location

data class ZoneWT(
    val locationID: String,
    val supplierID: String,
    val amenitiesJSON: List<AmenitiesJsonWT>?,
    val geoJson: GeoJsonWT,
    val pinJson: PinJsonWT,
    val pk: String,
    val restrictionsJSON: List<RestrictionsJsonWT>?,
    val zoneRestricted: Boolean,
    val availability: LDAvailabilityWT?,
    val loadingZoneLengthFt: Int,
    val restrictionDescription: String?,
    val description: String?
)
