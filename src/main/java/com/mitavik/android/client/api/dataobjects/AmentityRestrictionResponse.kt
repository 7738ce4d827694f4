/*
 * Holds one location's amenities, restrictions, geometry and pin details, plus flags for active
 * state and source-app or zone restriction; every field is required and non-null.
 */
package com.mitavik.android.client.api.dataobjects

data class AmentityRestrictionResponse(
    val amenities: List<AmenitiesJSON>,
    val geoJson: GeoJson,
    val isActive: Boolean,
    val locationID: String,
    val pinJson: PinJson,
    val pk: String,
    val restrictions: List<RestrictionsJSON>,
    val sourceAppKeys: List<String>,
    val sourceAppRestricted: Boolean,
    val supplierID: String,
    val zoneRestricted: Boolean
)
