/*
 * Wraps a remote search response holding three nullable lists and converts each list item by item
 * through its element's own generate method.
 */
package io.mitavik.repo.reservations.data.source.remote.models.request

import io.mitavik.repo.reservations.data.source.remote.models.SearchEventsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchLocationsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchVenuesWT

internal data class SearchResponseWT(
    val events: List<SearchEventsWT>?,
    val venues: List<SearchVenuesWT>?,
    val locations: List<SearchLocationsWT>?
) {

    /**
     * A null list yields an empty list, so these methods never return null; events = null gives
     * [], events of two items gives two results in the same order.
     */
    fun generateCompactEvents() = events?.map { outEvent ->
        outEvent.generateCompactEvent()
    } ?: emptyList()

    fun generateCompactLocations() = locations?.map { outGeo ->
        outGeo.generateCompactGeo()
    } ?: emptyList()

    fun generateCompactVenues() = venues?.map { outVenue ->
        outVenue.generateCompactVenue()
    } ?: emptyList()

}
