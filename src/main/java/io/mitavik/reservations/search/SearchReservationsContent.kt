/*
 * Serves as the fragment's composable body. It holds one callback per screen event, all supplied
 * at construction, and on each composition reads the view model's state and forwards it, with
 * every callback, to the fragment's SearchReservationsScreen. It keeps no state of its own, so
 * what is drawn follows the view state, while the callbacks stay fixed for the object's life.
 */
package io.mitavik.reservations.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import search2.PlaceItem

/**
 * Root content for the fragment's compose view: gathers every screen callback and hands them, with
 * the current view state, to SearchReservationsScreen.
 */
private class SearchReservationsContent(
  private val fragment: SearchReservationsFragment,
  private val clearQueryAction: () -> Unit,
  private val updateQueryAction: (String) -> Unit,
  private val selectSearchBarAction: () -> Unit,
  private val selectEmptyStateSearchResultAction: (PlaceItem) -> Unit,
  private val selectVenueSearchResultAction: (PlaceItem) -> Unit,
  private val selectEventSearchResultAction: (PlaceItem) -> Unit,
  private val selectLocationSearchResultAction: (PlaceItem) -> Unit,
  private val viewAllVenuesResultsAction: () -> Unit,
  private val viewAllVenuesResultsCloseAction: () -> Unit,
  private val viewAllEventsResultsAction: () -> Unit,
  private val viewAllEventsResultsCloseAction: () -> Unit,
  private val viewAllLocationsResultsAction: () -> Unit,
  private val viewAllLocationsResultsCloseAction: () -> Unit,
  private val selectUpcomingEventAction: (PlaceItem.EventItem) -> Unit,
  private val changeSearchLocationAction: () -> Unit,
  private val exitToMapViewAction: () -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // collectAsState subscribes to the view model's state flow, so each new value recomposes this
    // call, and .value gives the current snapshot. Callbacks are passed by name, so the
    // constructor's order need not match the screen's parameters.
    fragment.SearchReservationsScreen(
        state = fragment.viewModel.viewState.collectAsState().value,
        clearQueryAction = clearQueryAction,
        updateQueryAction = updateQueryAction,
        selectSearchBarAction = selectSearchBarAction,
        selectEmptyStateSearchResultAction = selectEmptyStateSearchResultAction,
        selectVenueSearchResultAction = selectVenueSearchResultAction,
        selectEventSearchResultAction = selectEventSearchResultAction,
        selectLocationSearchResultAction = selectLocationSearchResultAction,
        viewAllVenuesResultsAction = viewAllVenuesResultsAction,
        viewAllVenuesResultsCloseAction = viewAllVenuesResultsCloseAction,
        viewAllEventsResultsAction = viewAllEventsResultsAction,
        viewAllEventsResultsCloseAction = viewAllEventsResultsCloseAction,
        viewAllLocationsResultsAction = viewAllLocationsResultsAction,
        viewAllLocationsResultsCloseAction = viewAllLocationsResultsCloseAction,
        selectUpcomingEventAction = selectUpcomingEventAction,
        changeSearchLocationAction = changeSearchLocationAction,
        exitToMapViewAction = exitToMapViewAction,
      )
  }
}
