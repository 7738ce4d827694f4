/*
 * Pairs an LDAvailabilityWT score and allowance with the geometry of one space.
 */
package io.mitavik.map.networking.models.wire.location

data class LDSpaceWT(
    val availability: LDAvailabilityWT,
    val geoJson: GeoJsonWT
)
