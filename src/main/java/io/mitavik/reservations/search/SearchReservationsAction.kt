/*
 * Defines the closed set of actions the search screen submits to its view model, so a `when` over
 * them can be exhaustive. Data classes carry a payload, such as the query text or the chosen
 * PlaceItem. Objects carry none.
 */
package io.mitavik.reservations.search

import com.mitavik.location.LocationProvider

import search2.PlaceItem

sealed class SearchReservationsAction {

    /**
     * hasLocationPermission defaults to false, so a caller that omits it starts without
     * permission.
     */
    data class Init(
        val locationProvider: LocationProvider,
        val hasLocationPermission: Boolean = false
    ) : SearchReservationsAction()

    data class UpdateSearchQuery(val newQuery: String) : SearchReservationsAction()

    object ClearResults : SearchReservationsAction()

    object ClearSearch : SearchReservationsAction()

    data class SelectSearchResult(val searchResult: PlaceItem) :
        SearchReservationsAction()

    data class SelectSearchVenuesResult(val searchResult: PlaceItem) :
        SearchReservationsAction()

    data class SelectSearchEventsResult(val searchResult: PlaceItem) :
        SearchReservationsAction()

    data class SelectSearchLocationsResult(val searchResult: PlaceItem) :
        SearchReservationsAction()

    /**
     * Unlike the other selection actions, this one accepts only the EventItem subtype of
     * PlaceItem.
     */
    data class SelectUpcomingEvent(val searchResult: PlaceItem.EventItem) : SearchReservationsAction()

    object ViewAllVenuesResults : SearchReservationsAction()

    object ViewAllVenuesResultsClose : SearchReservationsAction()

    object ViewAllLocationsResults : SearchReservationsAction()

    object BackToSearch : SearchReservationsAction()

    object LoadMoreResults : SearchReservationsAction()

    object ViewAllLocationsResultsClose : SearchReservationsAction()

    object RetrySearch : SearchReservationsAction()

    object RefreshSearch : SearchReservationsAction()
}
