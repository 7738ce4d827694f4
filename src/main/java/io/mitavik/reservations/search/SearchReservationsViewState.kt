/*
 * Holds one immutable snapshot of the reservation search screen. It carries loading and error
 * status, the user's position and city, the query text, and results split into events, venues and
 * locations, each with its own "view all" flag. The companion supplies the starting snapshot, and
 * as a data class it gets `copy` for producing updated states.
 */
package io.mitavik.reservations.search

import com.google.android.gms.maps.model.LatLng
import io.mitavik.utils.loading.Error
import search2.PlaceItem
import search2.PlaceItem.EventItem

/**
 * `searchResults` is the only nullable list. `cityName` and `error` are the other nullable fields.
 */
data class SearchReservationsViewState(
    val isLoading: Boolean,
    val isViewAllVenues: Boolean,
    val isViewAllEvents: Boolean,
    val isViewAllLocations: Boolean,
    val cityName: String?,
    val userLatLong: LatLng,
    val error: Error?,
    val upcomingEvents: List<EventItem>,
    val emptyStateResults: List<PlaceItem>,
    val searchQuery: String,
    val searchResults: List<PlaceItem>?,
    val searchEventsResults: List<EventItem>,
    val searchVenuesResults: List<PlaceItem>,
    val searchLocationsResults: List<PlaceItem>,
    val searchDisplayCount: Int
) {
    companion object {
        /**
         * Builds the starting state with every flag false and every list empty. `cityName` starts
         * as an empty string, not null, so the null case never comes from this factory.
         * `searchDisplayCount` starts at 3.
         */
        fun createDefault() = SearchReservationsViewState(
            isLoading = false,
            isViewAllVenues = false,
            isViewAllEvents = false,
            isViewAllLocations = false,
            cityName = "",
            userLatLong = LatLng(0.0, 0.0),
            error = null,
            upcomingEvents = emptyList(),
            emptyStateResults = emptyList(),
            searchQuery = "",
            searchResults = emptyList(),
            searchEventsResults = emptyList(),
            searchVenuesResults = emptyList(),
            searchLocationsResults = emptyList(),
            searchDisplayCount = 3
        )
    }
}
