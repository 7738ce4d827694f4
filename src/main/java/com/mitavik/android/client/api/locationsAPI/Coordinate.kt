/*
 * Holds one point's latitude and longitude, both kept as strings.
 */
package com.mitavik.android.client.api.locationsAPI

data class Coordinate(
    val latitude: String,
    val longitude: String
)
