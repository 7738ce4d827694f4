package io.mitavik.analytics.constants

/**
 * The parking_type values the analytics events report.
 */
enum class ParkingType(val value: String) {
    ZONE("zone"),
}
