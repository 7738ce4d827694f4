/*
 * Wire model for a cluster at one coordinate; zones defaults to null, so readers must handle a
 * missing list.
 */
package io.mitavik.map.networking.models.wire.location

data class ClusterWT(
    val coordinates: CoordinateWT,
    val isActive: Boolean,
    val zones: List<ZoneWT>? = null

)
