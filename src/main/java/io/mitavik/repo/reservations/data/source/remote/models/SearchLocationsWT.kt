/*
 * Holds one searched location as received remotely and turns it into a PlaceItem.LocationItem.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import search2.PlaceItem

data class SearchLocationsWT(
    val id: String,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val image_url: String,
    val image_alt_text: String
) {

    /**
     * Drops id; the snake_case image fields map to the camelCase imageUrl and imageAltText
     * parameters.
     */
    fun generateCompactGeo() = PlaceItem.LocationItem(
        name = name,
        address = address,
        latitude = latitude,
        longitude = longitude,
        imageUrl = image_url,
        imageAltText = image_alt_text
    )

}
