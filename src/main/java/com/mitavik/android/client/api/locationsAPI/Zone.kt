/*
 * Describes one location's zone: its geometry, map pin, amenity and restriction lists, restriction
 * flags and source app keys.
 */
package com.mitavik.android.client.api.locationsAPI

import com.mitavik.android.client.api.dataobjects.AmenitiesJSON

data class Zone(
    val amenitiesJson : List<AmenitiesJSON>,
    val geoJson: GeoJson,
    val locationID : String,
    val pinJson: PinJson,
    val restrictionsJson : List<RestrictionsJson>,
    val sourceAppKeys : List<String>,
    val sourceAppRestricted : Boolean,
    val zoneRestricted : Boolean
)
