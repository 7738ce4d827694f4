package com.mitavik.android.client.fragment

import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import app.timezone.TimeZoneService
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.features.planned.reservation.ReservationEvent
import com.mitavik.android.features.planned.reservation.ReserveViewModel
import com.mitavik.location.LocationService3
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import database.TinyDB
import io.mitavik.database.reservation.ReservationZoneDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import com.mitavik.parkcolumbus.R
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import parking.ParkingSession
import preferences.PmPreferences
import start.AppLauncher
import start.AppRunner

/** Venue events and the reservation filter, in the started app against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReservationScreensTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun aVenuesEventsOnSaleArePickedOnToTheEventMap() {
        val activity = AppLauncher.launchSignedIn()
        val nav = AppLauncher.navController(activity)
        nav.navigate(R.id.venueDetailScreenFragment, bundleOf("venueId" to 301))
        AppLauncher.settle { "Hockey night" in AppLauncher.visibleTexts(activity) }

        ScreenViews.tappable(activity.window.decorView, "Hockey night").performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.venueMapFragment && "Hockey night" in AppLauncher.visibleTexts(activity) }

        assertEquals(R.id.venueMapFragment, nav.currentDestination?.id)
        assertEquals(9001, ViewModelProvider(activity as ComponentActivity).get(ParkViewModel::class.java).venueEvent?.id)

        // The event's lots are listed once the map is ready; a tap on one goes on to its checkout (Lot B: covered, so a covered-parking pick kept from another run still lists it).
        AppLauncher.settle { "Lot B - Neil Ave" in AppLauncher.visibleTexts(activity) }
        ScreenViews.tappable(activity.window.decorView, "Lot B - Neil Ave").performClick()
        AppLauncher.settle { nav.currentDestination?.id == R.id.bookReservationEventFragment && "Hockey night" in AppLauncher.visibleTexts(activity) }
        assertEquals(R.id.bookReservationEventFragment, nav.currentDestination?.id)
        assertEquals(42, ViewModelProvider(activity).get(ParkViewModel::class.java).venueEventLot?.id)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun theFilterNamesItsAmenitiesAndThePickedOnesKeepTheLotsThatHaveThem() {
        val activity = AppLauncher.launch()
        val nav = AppLauncher.navController(activity)
        nav.navigate(R.id.reserveFragment)
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.filter_button) != null }
        // Google Maps has no renderer here, so the reserve screen draws no pins: the lot search is read from the
        // app's reserve view model over the arena, with the camera bounds the map would send.
        val search = ReserveViewModel(SavedStateHandle(), Dispatchers.IO, 0, LocationService3(activity, Dispatchers.Main, (activity as ComponentActivity).lifecycle), PmPreferences(activity), TinyDB(activity),
            ReservationRepo(activity), TimeZoneService(activity), ParkingSession, ReservationZoneDB.getInstance(activity))
        val arena = LatLngBounds(LatLng(39.9, -83.1), LatLng(40.0, -82.9))

        /** Taps [amenities] on the filter screen and shows the results, then the lot search runs over the arena. */
        fun <T> filter(vararg amenities: Int, answer: suspend () -> T): T {
            activity.findViewById<android.view.View>(R.id.filter_button).performClick()
            AppLauncher.settle { nav.currentDestination?.id == R.id.reservationFilterFragment }
            val root = activity.window.decorView
            assertTrue(ScreenViews.texts(root).containsAll(listOf(activity.getString(R.string.label_covered_parking), activity.getString(R.string.filtering_valet))))
            amenities.forEach { ScreenViews.tappable(root, activity.getString(it)).performClick() }
            ScreenViews.tappable(root, activity.getString(R.string.filter_show_results)).performClick()
            AppLauncher.settle { nav.currentDestination?.id == R.id.reserveFragment }
            // Collected off the main thread, which keeps running the app while the search answers.
            val update = CoroutineScope(Dispatchers.IO).async { answer() }
            search.handleAction(ReservationEvent.MapBoundsChanged(arena, 14))
            val end = System.currentTimeMillis() + 60_000
            while (!update.isCompleted && System.currentTimeMillis() < end) AppLauncher.settle { update.isCompleted }
            return update.getCompleted()
        }

        // The garage is covered: the search over the arena keeps it.
        val covered = filter(R.string.label_covered_parking) { search.getSyncResults().first { it.zones.isNotEmpty() } }
        assertEquals(listOf("7101"), covered.zones.map { it.internalZoneCode })
    }
}
