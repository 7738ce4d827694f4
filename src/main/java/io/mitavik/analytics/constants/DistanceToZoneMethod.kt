package io.mitavik.analytics.constants

/**
 * What is reported instead of a distance to the zone when none can be measured.
 */
enum class DistanceToZoneMethod(val value: String) {
    NA("n/a"),
    MISSING_ZONE_COORDINATES("missing_zone_coordinates"),
}
