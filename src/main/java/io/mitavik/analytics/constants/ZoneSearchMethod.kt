package io.mitavik.analytics.constants

/**
 * How the user searched for a zone, reported as zone_search_method.
 */
enum class ZoneSearchMethod(val value: String) {
    QUERY("query"),
}
