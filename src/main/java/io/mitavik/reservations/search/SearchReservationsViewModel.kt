/*
 * Drives a reservations search screen. UI actions arrive through handleAction, which either
 * changes fields of the shared state held by getUiFlow() or logs an analytics event and emits a
 * navigation effect to the map screen. On Init the user's last location is stored first. Three
 * concurrent loads then read that stored location: upcoming events, location-based venues and the
 * market name. Typing updates the query and, from three characters on, runs a repository search
 * whose results are kept as one combined list and as per-category lists; failures become an Error
 * value in state with loading cleared.
 */
package io.mitavik.reservations.search

import analytics.AnalyticsTracker
import analytics.CompositeTracker
import app.analytics.events2.ReservationsPostSearchSelectEventEvent
import app.analytics.events2.ReservationsPostSearchSelectLocationEvent
import app.analytics.events2.ReservationsPostSearchSelectVenueEvent
import app.analytics.events2.ReservationsPostSearchSelectViewAllEventsEvent
import app.analytics.events2.ReservationsPostSearchSelectViewAllLocationsEvent
import app.analytics.events2.ReservationsPostSearchSelectViewAllVenuesEvent
import app.analytics.events2.ReservationsSearchSelectLocationEvent
import app.analytics.events2.ReservationsSearchSelectMapViewEvent
import app.analytics.events2.ReservationsSearchSelectUpcomingEventEvent
import app.analytics.events2.ReservationsSelectSearchBarEvent
import app.analytics.events2.ReservationsSelectSuggestedVenueEvent
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.LocationProvider
import io.mitavik.api.shared.repo.mapException
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import mapargs.MapArguments
import io.mitavik.repo.reservations.data.repository.ReservationsRepository
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.utils.extensions.findContainingZone
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel2.ScreenViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import search2.PlaceItem

/**
 * Repository work defaults to Dispatchers.IO and action handling to Dispatchers.Main; the
 * analytics tracker defaults to CompositeTracker and can be replaced through the constructor.
 */
class SearchReservationsViewModel(
    private val reservationsRepo: ReservationsRepository,
    private val analyticsLogger: AnalyticsTracker = CompositeTracker,
    initialState: SearchReservationsAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ScreenViewModel<
    SearchReservationsViewState,
    SearchReservationsAction,
    SearchReservationsNavigation>(
    initialState,
    dispatcher,
    actionDispatcher
) {
    init {
        subscribeActions()
    }

    override fun createInitialState(): SearchReservationsViewState =
        SearchReservationsViewState.createDefault()

    /**
     * Each action maps to one handler. The view-all and BackToSearch actions only flip a Boolean
     * in state, while the Select and map actions log analytics and then navigate.
     */
    override suspend fun handleAction(action: SearchReservationsAction) {
        when (action) {
            is SearchReservationsAction.Init -> fetchZeroStateValues(action.locationProvider)
            is SearchReservationsAction.ClearResults -> clearSearch()
            is SearchReservationsAction.ClearSearch -> trackEvent()
            is SearchReservationsAction.UpdateSearchQuery -> {
                // The query is stored before searching, so state holds the typed text even when
                // the search below is skipped for being shorter than three characters.
                setSearchQuery(action.newQuery)
                getSearchResults(action.newQuery)
            }
            is SearchReservationsAction.RetrySearch -> openMapAfterTracking()
            is SearchReservationsAction.RefreshSearch -> openMapFromSearchBar()
            is SearchReservationsAction.SelectSearchResult -> openMapForStation(action.searchResult)
            is SearchReservationsAction.SelectSearchEventsResult -> openMapForItem(action.searchResult)
            is SearchReservationsAction.SelectSearchVenuesResult -> openMapForOffer(action.searchResult)
            is SearchReservationsAction.SelectSearchLocationsResult -> openMapForPlace(action.searchResult)
            is SearchReservationsAction.ViewAllVenuesResults -> setListExpanded(true)
            is SearchReservationsAction.ViewAllVenuesResultsClose -> setListExpanded(false)
            is SearchReservationsAction.ViewAllLocationsResults -> setSearchFocused(true)
            is SearchReservationsAction.BackToSearch -> setSearchFocused(false)
            is SearchReservationsAction.LoadMoreResults -> setRefreshing(true)
            is SearchReservationsAction.ViewAllLocationsResultsClose -> setRefreshing(false)
            is SearchReservationsAction.SelectUpcomingEvent -> openMapForSearchResult(action.searchResult)
        }
    }

    /**
     * Converts any throwable with mapException and writes its code and message into state, also
     * setting isLoading to false so it does not stay true after a failed load.
     */
    override fun propagateError(throwable: Throwable) {
        val appError = throwable.mapException()
        getUiFlow().update { it.copy(isLoading = false, error = Error(appError.code, appError.message)) }
    }

    /**
     * Fetches the initial zero-state values (e.g., upcoming events, emptystate venues results) when the screen is loaded
     */
    private suspend fun fetchZeroStateValues(locationProvider: LocationProvider) {
        // Location is fetched before the parallel loads because all three read userLatLong from
        // state; started alongside them, they could read the coordinates that were there before.
        setLoading(true)
        locationProvider.fetchAndSetUserLocation()

        // The three loads run concurrently in scope and each writes a different state field
        // through update, so their writes do not overwrite one another; awaitAll rethrows the
        // first failure, and then setLoading(false) below is not reached.
        awaitAll(
            scope.async { getUpcomingEvents() },
            scope.async { getAllEmptyStateResults() },
            scope.async { resolveMarketForLocation() }
        )
        setLoading(false)
    }

    /**
     * Gets user current location
     */
    private suspend fun LocationProvider.fetchAndSetUserLocation() {
        // A null last location leaves userLatLong unchanged, so the loads that follow use whatever
        // coordinates the state already holds.
        getLastLocation()?.also { location ->
            getUiFlow().update { it.copy(userLatLong = location) }
        }
    }

    /**
     * Gets the list of venues based on the user location
     * This is only for the empty search view
     */
    private suspend fun getAllEmptyStateResults() {
        // Uses the coordinates stored by fetchAndSetUserLocation with an empty query; only the
        // venues part of the response is kept.
        val results = with(getUiFlow().value.userLatLong) {
            reservationsRepo.search(
                query = "",
                locationLatitude = latitude,
                locationLongitude = longitude
            )
        }
        // Venues are copied into a new mutable list before being stored as emptyStateResults.
        mutableListOf<PlaceItem>()
            .apply {
                addAll(results.venues)
            }
            .also { list -> getUiFlow().update { it.copy(emptyStateResults = list) } }
    }

    /**
     * Resolves region name based on user location latitude/longitude
     */
    private fun resolveMarketForLocation() {
        // Not suspending, yet it runs inside scope.async. It reads the
        // RESERVATIONS_SEARCH_MULTI_MARKET config string on each call and stores the target city
        // name of the zone containing the user, or null when findContainingZone returns null.
        with(getUiFlow().value.userLatLong) {
            LatLng(latitude, longitude)
        }.let { location ->
                location.findContainingZone(
                    ConfigBehavior.getStringValue(StringField.RESERVATIONS_SEARCH_MULTI_MARKET)
                )
        }.also { state ->
            getUiFlow().update { it.copy(cityName = state?.targetCityName) }
        }
    }

    /**
     * Gets the list of events based on the user location
     * This is only for the upcoming event view
     */
    private suspend fun getUpcomingEvents() {
        // Uses the same stored coordinates as the empty-state search; the repository response is
        // stored unchanged as upcomingEvents.
        val response = with(getUiFlow().value.userLatLong) {
            reservationsRepo.getUpcomingEvents(
                latitude = latitude,
                longitude = longitude
            )
        }
        getUiFlow().update { it.copy(upcomingEvents = response) }
    }

    /**
     * Gets the list of search results based on the entered search term
     * This is only for initiated search view
     */
    private suspend fun getSearchResults(query: String) {
        // Example: "ab" (length 2) empties searchResults and returns without calling the
        // repository, while "abc" searches. On this short path the per-category lists and
        // isLoading keep their previous values.
        if (query.length < 3) {
            getUiFlow().update { it.copy(searchResults = listOf()) }
            return
        }

        getUiFlow().update { it.copy(isLoading = true) }

        // The search uses the typed query together with the stored user coordinates.
        val results = with(getUiFlow().value.userLatLong) {
            reservationsRepo.search(
                query,
                latitude,
                longitude
            )
        }

        val venues = results.venues
        val events = results.events
        val stations = results.locations

        // The combined list keeps the order venues, events, locations; with 2 venues, 1 event and
        // 3 locations it holds 6 items, the venues first.
        val all = mutableListOf<PlaceItem>()
        all.addAll(results.venues)
        all.addAll(results.events)
        all.addAll(results.locations)

        // Every completed search resets searchDisplayCount to 3.
        setSearchDisplayCount(3)

        // One update writes the combined list, the per-category lists and isLoading false
        // together, so observers never see a partly filled result set.
        getUiFlow().update {
            it.copy(
                isLoading = false,
                searchResults = all,
                searchEventsResults = events,
                searchVenuesResults = venues,
                searchLocationsResults = stations
            )
        }
    }

    /**
     * CTAs
     */
    private fun trackEvent() {
        // Handles ClearSearch by logging the search-bar event only; state is not changed here.
        analyticsLogger.trackProductEvent(
            event = ReservationsSelectSearchBarEvent()
        )
    }

    /**
     * Logs the event-selected analytics event, then emits a navigation to the map with the item's
     * coordinates as strings and shouldStartSearchFlow set to true. The other openMapFor methods
     * follow the same pattern and differ only in the analytics event they log.
     */
    private suspend fun openMapForItem(stationResult: PlaceItem) {
        analyticsLogger.trackProductEvent(
            event = ReservationsPostSearchSelectEventEvent()
        )

        with(stationResult) {
            getEffects().emit(
                SearchReservationsNavigation.Navigate(
                    destination = ReservationsScreen.Map,
                    destinationArguments = MapArguments(
                        lat = latitude.toString(),
                        long = longitude.toString(),
                        shouldStartSearchFlow = true
                    )
                )
            )
        }
    }

    private suspend fun openMapForPlace(stationResult: PlaceItem) {
        analyticsLogger.trackProductEvent(
            event = ReservationsPostSearchSelectLocationEvent()
        )

        with(stationResult) {
            getEffects().emit(
                SearchReservationsNavigation.Navigate(
                    destination = ReservationsScreen.Map,
                    destinationArguments = MapArguments(
                        lat = latitude.toString(),
                        long = longitude.toString(),
                        shouldStartSearchFlow = true
                    )
                )
            )
        }
    }

    /**
     * Takes an EventItem specifically and reads its coordinates directly instead of through with.
     */
    private suspend fun openMapForSearchResult(searchResult: PlaceItem.EventItem) {
        analyticsLogger.trackProductEvent(
            event = ReservationsSearchSelectUpcomingEventEvent()
        )

        getEffects().emit(
            SearchReservationsNavigation.Navigate(
                destination = ReservationsScreen.Map,
                destinationArguments = MapArguments(
                    lat = searchResult.latitude.toString(),
                    long = searchResult.longitude.toString(),
                    shouldStartSearchFlow = true
                )
            )
        )
    }

    private suspend fun openMapForStation(searchResult: PlaceItem) {
        analyticsLogger.trackProductEvent(
            event = ReservationsSelectSuggestedVenueEvent()
        )

        with(searchResult) {
            getEffects().emit(
                SearchReservationsNavigation.Navigate(
                    destination = ReservationsScreen.Map,
                    destinationArguments = MapArguments(
                        lat = latitude.toString(),
                        long = longitude.toString(),
                        shouldStartSearchFlow = true
                    )
                )
            )
        }
    }

    private suspend fun openMapForOffer(stationResult: PlaceItem) {
        analyticsLogger.trackProductEvent(
            event = ReservationsPostSearchSelectVenueEvent()
        )

        with(stationResult) {
            getEffects().emit(
                SearchReservationsNavigation.Navigate(
                    destination = ReservationsScreen.Map,
                    destinationArguments = MapArguments(
                        lat = latitude.toString(),
                        long = longitude.toString(),
                        shouldStartSearchFlow = true
                    )
                )
            )
        }
    }

    /**
     * Logs its event and navigates to the map without MapArguments, unlike the openMapFor methods;
     * openMapFromSearchBar below does the same with a different event.
     */
    private suspend fun openMapAfterTracking() {
        analyticsLogger.trackProductEvent(
            event = ReservationsSearchSelectLocationEvent()
        )

        getEffects().emit(
            SearchReservationsNavigation.Navigate(
                destination = ReservationsScreen.Map
            )
        )
    }

    private suspend fun openMapFromSearchBar() {
        analyticsLogger.trackProductEvent(
            event = ReservationsSearchSelectMapViewEvent()
        )

        getEffects().emit(
            SearchReservationsNavigation.Navigate(
                destination = ReservationsScreen.Map
            )
        )
    }

    /**
     * Resets the query and the combined results but leaves the per-category lists,
     * emptyStateResults and upcomingEvents in place.
     */
    private fun clearSearch() {
        getUiFlow().update {
            it.copy(
                isLoading = false,
                searchResults = listOf(),
                searchQuery = ""
            )
        }
    }

    /**
     * State setters
     */
    private fun setSearchDisplayCount(existingValue: Int) {
        getUiFlow().update { it.copy(searchDisplayCount = existingValue) }
    }

    private fun setSearchQuery(query: String) {
        getUiFlow().update { it.copy(searchQuery = query) }
    }

    private fun setLoading(loading: Boolean) {
        getUiFlow().update { it.copy(isLoading = loading) }
    }

    /**
     * Logs the view-all analytics event only when opening; closing just writes false to
     * isViewAllVenues. The two setters below follow the same rule for isViewAllLocations and
     * isViewAllEvents.
     */
    private fun setListExpanded(showAllResults: Boolean) {
        if (showAllResults) {
            analyticsLogger.trackProductEvent(
                event = ReservationsPostSearchSelectViewAllVenuesEvent()
            )
        }

        getUiFlow().update { it.copy(isViewAllVenues = showAllResults) }
    }

    /**
     * Called with true for LoadMoreResults and with false for ViewAllLocationsResultsClose.
     */
    private fun setRefreshing(showAllResults: Boolean) {
        if (showAllResults) {
            analyticsLogger.trackProductEvent(
                event = ReservationsPostSearchSelectViewAllLocationsEvent()
            )
        }

        getUiFlow().update { it.copy(isViewAllLocations = showAllResults) }
    }

    /**
     * Called with true for ViewAllLocationsResults and with false for BackToSearch, so those
     * actions toggle isViewAllEvents.
     */
    private fun setSearchFocused(showAllResults: Boolean) {
        if (showAllResults) {
            analyticsLogger.trackProductEvent(
                event = ReservationsPostSearchSelectViewAllEventsEvent()
            )
        }

        getUiFlow().update { it.copy(isViewAllEvents = showAllResults) }
    }
}
