/*
 * Holds one searched venue as received remotely and maps it to the smaller PlaceItem.VenueItem.
 */
package io.mitavik.repo.reservations.data.source.remote.models

import search2.PlaceItem

data class SearchVenuesWT(
    val id: Int,
    val name: String,
    val description: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val image_url: String,
    val image_alt_text: String,
    val faqs: String,
    val available_on_smart_search: Boolean
) {

    /**
     * Keeps name, address, coordinates and image fields; id, description, faqs and
     * available_on_smart_search are dropped.
     */
    fun generateCompactVenue() = PlaceItem.VenueItem(
        name = name,
        address = address,
        latitude = latitude,
        longitude = longitude,
        imageUrl = image_url,
        imageAltText = image_alt_text
    )

}
