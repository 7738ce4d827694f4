/*
 * Runs reservation searches through ReservationsSearchApi and turns the wire responses into
 * PlaceItem lists. A search is split into venues, events and locations, and each upcoming event is
 * mapped to an event item on its own.
 */
package io.mitavik.repo.reservations.data.repository

import io.mitavik.repo.reservations.data.source.remote.api.ReservationsSearchApi
import search2.PlaceItem

/**
 * Search results by kind, each in the order the service gave.
 */
data class ReservationsSearchResults(
    val venues: List<PlaceItem.VenueItem>,
    val events: List<PlaceItem.EventItem>,
    val locations: List<PlaceItem.LocationItem>
)

/**
 * Failures are thrown to the caller.
 */
class ReservationsRepository internal constructor(private val api: ReservationsSearchApi) {

    suspend fun search(query: String, locationLatitude: Double, locationLongitude: Double): ReservationsSearchResults =
        api.search(query, locationLatitude, locationLongitude).run {
            // The generateCompact calls run on the response, one per kind, in the constructor's
            // order: venues, events, locations.
            ReservationsSearchResults(generateCompactVenues(), generateCompactEvents(), generateCompactLocations())
        }

    suspend fun getUpcomingEvents(latitude: Double, longitude: Double): List<PlaceItem.EventItem> =
        api.getUpcomingEvents(latitude, longitude).map { it.generateCompactEvent() }
}
