/*
 * Same fields as LDSpaceWT, availability plus geometry, but typed separately for a street.
 */
package io.mitavik.map.networking.models.wire.location

data class LDStreetWT(
    val availability: LDAvailabilityWT,
    val geoJson: GeoJsonWT
)
