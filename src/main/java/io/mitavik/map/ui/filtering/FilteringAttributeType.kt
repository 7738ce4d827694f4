/*
 * Attribute kinds for map filtering: location type, feature or loading zone.
 */
package io.mitavik.map.ui.filtering

enum class FilteringAttributeType {
    LOCATION_TYPE,
    FEATURE,
    LOADING_ZONE
}
