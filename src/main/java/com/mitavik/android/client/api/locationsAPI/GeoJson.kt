/*
 * Pairs a list of coordinates with a free-form type string.
 */
package com.mitavik.android.client.api.locationsAPI

data class GeoJson(
        val coordinates: ArrayList<Coordinate>,
        val type: String
)
