/*
 * Drives the reservations search and router view models on Dispatchers.Unconfined, so each
 * submitted action has finished its work when its job is joined. The search test uses a fake
 * ReservationsSearchApi that records every query and returns one event, one venue and one
 * location. It checks which queries are sent, how results are ordered, and the map navigation a
 * venue pick emits. The router test adds a ConfigProvider with one search market and routes from
 * points inside and outside that market, with and without permission, removing the provider
 * afterwards.
 */
package io.mitavik.reservations

import android.app.Application
import com.google.android.gms.maps.model.LatLng
import com.mitavik.location.LocationProvider
import io.mitavik.api.shared.models.EventDate
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.IntField
import app.keys.KeyProvider
import io.mitavik.configstore.models.StringField
import io.mitavik.configstore.providers.ConfigProvider
import io.mitavik.repo.reservations.data.repository.ReservationsRepository
import io.mitavik.repo.reservations.data.source.remote.api.ReservationsSearchApi
import io.mitavik.repo.reservations.data.source.remote.models.SearchEventsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchLocationsWT
import io.mitavik.repo.reservations.data.source.remote.models.SearchVenuesWT
import io.mitavik.repo.reservations.data.source.remote.models.request.SearchResponseWT
import io.mitavik.reservations.router.ReservationsRouterAction
import io.mitavik.reservations.router.ReservationsRouterEffect
import io.mitavik.reservations.router.ReservationsRouterViewModel
import io.mitavik.reservations.search.SearchReservationsAction
import io.mitavik.reservations.search.SearchReservationsNavigation
import io.mitavik.reservations.search.SearchReservationsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mapargs.MapArguments
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationsSearchTest {
    /**
     * Every query that reaches the fake API, in order, which tells a query too short to be sent
     * from one that was sent.
     */
    private val queries = mutableListOf<String>()

    /**
     * Each result has its own coordinates, so the navigation arguments show which result was
     * picked: the venue sits at 40.2, -83.2.
     */
    private val api = object : ReservationsSearchApi {
        override suspend fun search(query: String, latitude: Double, longitude: Double): SearchResponseWT {
            queries += query
            return SearchResponseWT(
                events = listOf(SearchEventsWT(1, "Concert", "Arena", "1 Arena Way", 40.1, -83.1, "", "", EventDate(), "7 PM", "Dec 20")),
                venues = listOf(SearchVenuesWT(2, "Arena", "", "1 Arena Way", 40.2, -83.2, "", "", "", true)),
                locations = listOf(SearchLocationsWT("3", "Arena Garage", "2 Arena Way", 40.3, -83.3, "", ""))
            )
        }

        override suspend fun getUpcomingEvents(latitude: Double, longitude: Double) = emptyList<SearchEventsWT>()
    }

    /**
     * No initial state is given, and both dispatchers are Unconfined, so the work of each action
     * runs on the calling thread before its join returns.
     */
    private val viewModel = SearchReservationsViewModel(
        ReservationsRepository(api), initialState = null,
        dispatcher = Dispatchers.Unconfined, actionDispatcher = Dispatchers.Unconfined
    )

    @Test
    fun searchingThenPickingAVenueOpensTheReservationsMapThere() = runBlocking {
        // A two-letter query sends no request, as the empty query list shows.
        viewModel.submitAction(SearchReservationsAction.UpdateSearchQuery("ar")).join()
        assertEquals(emptyList<String>(), queries)

        viewModel.submitAction(SearchReservationsAction.UpdateSearchQuery("arena")).join()
        val state = viewModel.getUiState().value
        assertEquals(listOf("arena"), queries)
        // The results list the venue first, then the event, then the location, even though the
        // response lists events first.
        assertEquals(listOf("Arena", "Concert", "Arena Garage"), state.searchResults!!.map { it.name })
        assertEquals(false, state.isLoading)

        // The collector starts before the venue is picked, so it is already waiting on first()
        // when the navigation effect is emitted.
        val effect = launch(Dispatchers.Unconfined) {
            val navigation = viewModel.getEffectsFlow().first() as SearchReservationsNavigation.Navigate
            assertEquals(ReservationsScreen.Map, navigation.destination)
            // The venue's coordinates travel as strings, "40.2" and "-83.2", together with true.
            assertEquals(MapArguments("40.2", "-83.2", true), navigation.destinationArguments)
        }
        viewModel.submitAction(SearchReservationsAction.SelectSearchVenuesResult(state.searchVenuesResults.single())).join()
        effect.join()
    }

    @Test
    fun routerOpensTheNewSearchOnlyForAUserInsideASearchMarket() = runBlocking {
        // Only RESERVATIONS_SEARCH_MULTI_MARKET reports a value, and its string is one market,
        // Columbus, centred at 39.96, -83.0 with radius 20000. Every int is 0 and every feature is
        // off.
        val market = object : ConfigProvider {
            override fun getInt(field: IntField) = 0
            override fun isFeatureEnabled(feature: KeyProvider) = false
            override fun hasFeature(feature: KeyProvider) = false
            override fun getVersion() = 0
            override fun hasValue(field: KeyProvider) = field == StringField.RESERVATIONS_SEARCH_MULTI_MARKET
            override fun getString(field: StringField) =
                """[{"name":"Columbus","latitude":39.96,"longitude":-83.0,"radius":20000,"options":""}]"""
        }
        // ConfigBehavior is reached statically, so the provider is removed in the finally block
        // and later tests do not see it.
        ConfigBehavior.addProvider(market)
        // Each call builds a fresh router and starts collecting before Init is submitted. It
        // blocks on the collector with runBlocking because this local function is not suspend.
        fun routeFor(at: LatLng, hasPermission: Boolean): ReservationsScreen {
            val location = object : LocationProvider {
                override suspend fun getCityState() = null
                override suspend fun getLastLocation() = at
            }
            val router = ReservationsRouterViewModel(null, Dispatchers.Unconfined, Dispatchers.Unconfined)
            var route: ReservationsScreen? = null
            val effect = launch(Dispatchers.Unconfined) {
                route = (router.getEffectsFlow().first() as ReservationsRouterEffect.Navigate).destination
            }
            router.submitAction(ReservationsRouterAction.Init(location, hasPermission))
            runBlocking { effect.join() }
            return route!!
        }
        try {
            // The point at 39.97, -83.01 lies about 1.4 km from the market centre, so with
            // permission it opens NewSearch. Without permission it opens Map. The point at 41.5,
            // -81.7 is about 200 km away and opens Map.
            assertEquals(ReservationsScreen.NewSearch, routeFor(LatLng(39.97, -83.01), true))
            assertEquals(ReservationsScreen.Map, routeFor(LatLng(39.97, -83.01), false))
            assertEquals(ReservationsScreen.Map, routeFor(LatLng(41.5, -81.7), true))
        } finally {
            ConfigBehavior.removeProvider(market)
        }
    }
}
