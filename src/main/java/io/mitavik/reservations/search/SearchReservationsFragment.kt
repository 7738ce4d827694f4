/*
 * Builds the reservations search screen as a Fragment that hosts a Compose UI and talks to a
 * SearchReservationsViewModel in one direction each way. User input becomes lambdas that only call
 * viewModel.submitAction, and the screen redraws from the state flow returned by getUiState.
 * Navigation comes back separately as effects, collected in onCreate and passed to handleEffect,
 * which calls navigateTo. SearchReservationsScreen is stateless. It picks one of four layouts from
 * the state flags: a view-all list for venues, events or locations, or else the search bar above
 * empty, result or loading content.
 */
package io.mitavik.reservations.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import common.R
import io.mitavik.reservations.navigateTo
import io.mitavik.core.theme.AppTheme
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.reservations.search.components.EmptyStateSection
import io.mitavik.reservations.search.components.SearchReservationsViewAllList
import io.mitavik.reservations.search.components.UpcomingEventsSection
import io.mitavik.reservations.search.components.contentPadding
import io.mitavik.reservations.search.components.horizontalPadding
import io.mitavik.reservations.search.components.searchAppBar
import io.mitavik.reservations.search.components.searchListItems
import io.mitavik.reservations.search.components.sectionSpacing
import io.mitavik.reservations.search.components.verticalPadding
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import search2.PlaceItem

class SearchReservationsFragment : BaseFragment() {

    /**
     * The view model is created lazily on first access, so that access must come after the
     * fragment is attached, because requireContext throws before then. The repository from
     * ReservationsProvider is built inside the factory lambda and handed to ViewModelFactory
     * together with this fragment.
     */
    internal val viewModel: SearchReservationsViewModel by viewModels {
        val repository = ReservationsProvider.provideReservationsRepo(requireContext())
        CreatorViewModelFactory(this, arguments, creator = ViewModelFactory(repository, this))
    }

    /**
     * Each Navigate effect is sent to navigateTo with its own destination and arguments, and
     * ReservationsScreen.NewSearch is always passed as the second argument.
     */
    private fun handleEffect(effect: SearchReservationsNavigation) {
        when (effect) {
            is SearchReservationsNavigation.Navigate -> navigateTo(
                effect.destination,
                ReservationsScreen.NewSearch,
                effect.destinationArguments
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if the host activity is not an AppCompatActivity. The
        // safe call on this skips the title change when there is no support action bar.
        with((activity as AppCompatActivity).supportActionBar) { this?.setDisplayShowTitleEnabled(false) }

        // Effects are collected in the fragment's lifecycleScope. flowWithLifecycle runs the
        // collection only while the fragment is at least STARTED, so handleEffect and navigateTo
        // are not invoked while the fragment is stopped.
        viewModel.getEffectsFlow()
            .onEach(::handleEffect)
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached. The state collection inside setContent therefore lasts as long as
        // the fragment's view.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Captured here so that the result-selection lambdas below can drop keyboard focus
                // before they submit their action.
                val localFocusManager = LocalFocusManager.current
                // Clearing the query submits ClearResults, and tapping the search bar submits
                // ClearSearch. Neither of them touches focus.
                val clearQueryAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.ClearResults) }
                val updateQueryAction: (String) -> Unit = { query -> viewModel.submitAction(SearchReservationsAction.UpdateSearchQuery(query)) }
                val selectSearchBarAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.ClearSearch) }
                // The empty-state, venue, event and location selection lambdas follow the same
                // order: clear focus first, then submit the action that carries the tapped
                // PlaceItem. Selecting an upcoming event skips the focus step.
                val selectEmptyStateSearchResultAction: (PlaceItem) -> Unit = { item ->
                    localFocusManager.clearFocus()
                    viewModel.submitAction(SearchReservationsAction.SelectSearchResult(item))
                }
                val selectVenueSearchResultAction: (PlaceItem) -> Unit = { item ->
                    localFocusManager.clearFocus()
                    viewModel.submitAction(SearchReservationsAction.SelectSearchVenuesResult(item))
                }
                val selectEventSearchResultAction: (PlaceItem) -> Unit = { item ->
                    localFocusManager.clearFocus()
                    viewModel.submitAction(SearchReservationsAction.SelectSearchEventsResult(item))
                }
                val selectLocationSearchResultAction: (PlaceItem) -> Unit = { item ->
                    localFocusManager.clearFocus()
                    viewModel.submitAction(SearchReservationsAction.SelectSearchLocationsResult(item))
                }
                val selectUpcomingEventAction: (PlaceItem.EventItem) -> Unit = { event ->
                    viewModel.submitAction(SearchReservationsAction.SelectUpcomingEvent(event))
                }
                // Each lambda forwards the action written in its body, whatever its variable name
                // says. The event view-all lambda submits ViewAllLocationsResults, the event close
                // lambda submits BackToSearch, and the location view-all lambda submits
                // LoadMoreResults.
                val viewAllVenuesResultsAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.ViewAllVenuesResults) }
                val viewAllVenuesResultsCloseAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.ViewAllVenuesResultsClose) }
                val viewAllEventsResultsAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.ViewAllLocationsResults) }
                val viewAllEventsResultsCloseAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.BackToSearch) }
                val viewAllLocationsResultsAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.LoadMoreResults) }
                val viewAllLocationsResultsCloseAction: () -> Unit = { viewModel.submitAction(SearchReservationsAction.ViewAllLocationsResultsClose) }
                // The location-row tap submits RetrySearch and the no-results tap submits
                // RefreshSearch. Both clear focus first.
                val changeSearchLocationAction: () -> Unit = {
                    localFocusManager.clearFocus()
                    viewModel.submitAction(SearchReservationsAction.RetrySearch)
                }
                val exitToMapViewAction: () -> Unit = {
                    localFocusManager.clearFocus()
                    viewModel.submitAction(SearchReservationsAction.RefreshSearch)
                }
                // AppTheme must wrap the screen because SearchReservationsScreen reads
                // AppTheme.colors and AppTheme.dims. collectAsState makes each new view state
                // recompose the screen.
                AppTheme() {
                    SearchReservationsScreen(
                        state = viewModel.getUiState().collectAsState().value,
                        clearQueryAction = clearQueryAction,
                        updateQueryAction = updateQueryAction,
                        selectSearchBarAction = selectSearchBarAction,
                        selectEmptyStateSearchResultAction = selectEmptyStateSearchResultAction,
                        selectVenueSearchResultAction = selectVenueSearchResultAction,
                        selectEventSearchResultAction = selectEventSearchResultAction,
                        selectLocationSearchResultAction = selectLocationSearchResultAction,
                        selectUpcomingEventAction = selectUpcomingEventAction,
                        viewAllVenuesResultsAction = viewAllVenuesResultsAction,
                        viewAllVenuesResultsActionClose = viewAllVenuesResultsCloseAction,
                        viewAllEventsResultsAction = viewAllEventsResultsAction,
                        viewAllEventsResultsActionClose = viewAllEventsResultsCloseAction,
                        viewAllLocationsResultsAction = viewAllLocationsResultsAction,
                        viewAllLocationsResultsActionClose = viewAllLocationsResultsCloseAction,
                        changeSearchLocationAction = changeSearchLocationAction,
                        exitToMapViewAction = exitToMapViewAction
                    )
                }
            }
        }
    }

    /**
     * Runs on every start. It lets the window draw behind the system bars, which is why the screen
     * adds statusBarsPadding and works out its own keyboard and navigation-bar insets.
     */
    override fun onStart() {
        super.onStart()
        activity?.window?.let {
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
    }

    /**
     * Renders one SearchReservationsViewState and never changes it. Every interaction goes out
     * through the passed lambdas, so the next frame depends only on the next state the view model
     * emits. A Column fills the screen below the status bar. Its content is a view-all list when
     * one of the three view-all flags is set; otherwise it is the search bar, an optional city
     * row, and then empty-state, result or loading content.
     */
    @Composable
    fun SearchReservationsScreen(
        state: SearchReservationsViewState,
        clearQueryAction: () -> Unit,
        updateQueryAction: (String) -> Unit,
        selectSearchBarAction: () -> Unit,
        selectEmptyStateSearchResultAction: (searchItem: PlaceItem) -> Unit,
        selectVenueSearchResultAction: (searchItem: PlaceItem) -> Unit,
        selectEventSearchResultAction: (searchItem: PlaceItem) -> Unit,
        selectLocationSearchResultAction: (searchItem: PlaceItem) -> Unit,
        viewAllVenuesResultsAction: () -> Unit,
        viewAllVenuesResultsActionClose: () -> Unit,
        viewAllEventsResultsAction: () -> Unit,
        viewAllEventsResultsActionClose: () -> Unit,
        viewAllLocationsResultsAction: () -> Unit,
        viewAllLocationsResultsActionClose: () -> Unit,
        selectUpcomingEventAction: (searchEvent: PlaceItem.EventItem) -> Unit,
        changeSearchLocationAction: () -> Unit,
        exitToMapViewAction: () -> Unit
    ) {
        // Shared by the tap detector below and by the search bar's focus callback.
        val focusManager = LocalFocusManager.current
        // The pointerInput key is Unit, so the tap detector is set up once and is not restarted on
        // recomposition.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .background(AppTheme.colors.materialColors.surface)
                .pointerInput(Unit) {
                    // Tapping outside the search field clears its focus
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                    })
                }
        ) {
            // The flags are checked in order. If more than one view-all flag is true, venues win
            // over events and events win over locations.
            when {
                state.isViewAllVenues -> {
                    SearchReservationsViewAllList(
                        searchResults = state.searchVenuesResults,
                        onRowClick = selectVenueSearchResultAction,
                        backClickAction = viewAllVenuesResultsActionClose
                    )
                    // The BackHandler is registered only while this branch is composed. It turns
                    // the system back press into the same close action as the list's own back
                    // button instead of leaving the fragment.
                    BackHandler {
                        viewAllVenuesResultsActionClose()
                    }
                }

                state.isViewAllEvents -> {
                    SearchReservationsViewAllList(
                        searchResults = state.searchEventsResults,
                        onRowClick = selectEventSearchResultAction,
                        backClickAction = viewAllEventsResultsActionClose
                    )
                    BackHandler {
                        viewAllEventsResultsActionClose()
                    }
                }

                state.isViewAllLocations -> {
                    SearchReservationsViewAllList(
                        searchResults = state.searchLocationsResults,
                        onRowClick = selectLocationSearchResultAction,
                        backClickAction = viewAllLocationsResultsActionClose
                    )
                    BackHandler {
                        viewAllLocationsResultsActionClose()
                    }
                }

                else -> {
                    // The unnamed lambda fills searchAppBar's fifth parameter by position and
                    // clears focus when it is invoked.
                    searchAppBar(
                        modifier = Modifier.fillMaxWidth(),
                        query = state.searchQuery,
                        updateQueryAction = updateQueryAction,
                        clearQueryAction = clearQueryAction,
                        { focusManager.clearFocus() },
                        selectSearchBarAction = selectSearchBarAction,
                        hint = stringResource(id = R.string.res_search_venue_event)
                    )
                    // When cityName is null, no location row is drawn and the location-change
                    // action cannot be reached.
                    state.cityName?.let {
                        CurrentLocationComponent(
                            title = it,
                            modifier = Modifier
                                .padding(AppTheme.dims.contentPadding)
                                .clickable { changeSearchLocationAction() },
                        )
                    }

                    when {
                        // The three branches cover every case. Empty or null results while not
                        // loading show the empty state. Any non-empty results are shown even
                        // during loading. Empty results while loading show the spinner.
                        state.searchResults.isNullOrEmpty() && !state.isLoading -> {
                            Column(
                                modifier = Modifier
                                    .padding(
                                        bottom = AppTheme.dims.sectionSpacing,
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // The no-results form is chosen only once the query has at least
                                // three characters. For example, "ab" gives false and "abc" gives
                                // true.
                                EmptyStateSection(
                                    isNoResultsState = state.searchQuery.length >= 3,
                                    emptyStateList = state.emptyStateResults,
                                    onRowClick = selectEmptyStateSearchResultAction,
                                    onNoResultsClick = exitToMapViewAction
                                )
                                // Show Upcoming events section
                                if (state.upcomingEvents.isNotEmpty()) {
                                    UpcomingEventsSection(
                                        state.upcomingEvents,
                                        selectUpcomingEventAction
                                    )
                                }
                            }
                        }

                        !state.searchResults.isNullOrEmpty() -> {
                            // Each remember block is keyed on searchDisplayCount and its own list.
                            // A change to either key builds a new derivedStateOf, and that derived
                            // state yields the list exactly as it appears in the state.
                            val filteredVenueResults by remember(
                                key1 = state.searchDisplayCount,
                                key2 = state.searchVenuesResults
                            ) {
                                derivedStateOf {
                                    state.searchVenuesResults
                                }
                            }

                            val filteredEventsResults by remember(
                                key1 = state.searchDisplayCount,
                                key2 = state.searchEventsResults
                            ) {
                                derivedStateOf {
                                    state.searchEventsResults
                                }
                            }

                            val filteredLocationResults by remember(
                                key1 = state.searchDisplayCount,
                                key2 = state.searchLocationsResults
                            ) {
                                derivedStateOf {
                                    state.searchLocationsResults
                                }
                            }

                            // The same horizontal and vertical padding is applied on the left,
                            // top, right and bottom, in that order.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        AppTheme.dims.horizontalPadding,
                                        AppTheme.dims.verticalPadding,
                                        AppTheme.dims.horizontalPadding,
                                        AppTheme.dims.verticalPadding,
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                val density = LocalDensity.current
                                // Keeps the list above the keyboard, net of the navigation bar
                                LazyColumn(
                                    modifier = Modifier.padding(
                                        PaddingValues(
                                            bottom = with(density) {
                                                // The bottom padding is the keyboard inset minus
                                                // 56.dp minus the navigation-bar inset, floored at
                                                // zero. For example, a 300.dp keyboard and a 48.dp
                                                // bar give 300 − 56 − 48 = 196.dp. With the keyboard
                                                // hidden the result is 0 − 56 − 48 = −104.dp, which
                                                // is raised to 0.dp.
                                                WindowInsets.ime.getBottom(density)
                                                    .toDp() - 56.dp - WindowInsets.navigationBars.getBottom(
                                                    density
                                                ).toDp()
                                            }.coerceAtLeast(
                                                minimumValue = 0.dp
                                            )
                                        )
                                    ),
                                ) {
                                    // The three lists and their selection and view-all lambdas are
                                    // passed through unchanged, and searchListItems adds the rows
                                    // to this LazyColumn's scope.
                                    searchListItems(
                                        venues = filteredVenueResults,
                                        eventItems = filteredEventsResults,
                                        locations = filteredLocationResults,
                                        selectVenueSearchResultAction = selectVenueSearchResultAction,
                                        viewAllVenuesResultsAction = viewAllVenuesResultsAction,
                                        selectEventSearchResultAction = selectEventSearchResultAction,
                                        viewAllEventsResultsAction = viewAllEventsResultsAction,
                                        selectLocationSearchResultAction = selectLocationSearchResultAction,
                                        viewAllLocationsResultsAction = viewAllLocationsResultsAction
                                    )
                                }
                            }
                        }

                        // weight(1f) gives the box the Column's remaining height below the search
                        // bar and city row, so the spinner is centred in that space.
                        state.isLoading -> {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
    }
}
