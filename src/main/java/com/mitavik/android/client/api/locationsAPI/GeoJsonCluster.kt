/*
 * Holds one required coordinate, not a list, with a type string.
 */
package com.mitavik.android.client.api.locationsAPI

data class GeoJsonCluster(
    val coordinates: Coordinate,
    val type: String
)
