/*
 * Holds one location response as nullable lists of clusters, zones, spaces and streets.
 */
package io.mitavik.map.networking.models.wire.location

@Suppress("PropertyName")
data class LocationResponseWT(
    var clusters: List<ClusterWT>?,
    var zones: List<ZoneWT>?,
    var spaces: List<LDSpaceWT>?,
    var streets: List<LDStreetWT>?
)
