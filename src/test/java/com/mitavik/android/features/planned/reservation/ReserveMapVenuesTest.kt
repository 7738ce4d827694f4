/*
 * Builds ReserveViewModel directly against a LocalBackend and checks what it emits after one
 * MapBoundsChanged action. Each test starts collecting before it sends the action, then waits up
 * to 60 s for the first emission that matches. The venue test reads viewStates, and the garage
 * test reads getSyncResults. The backend is stopped after each test.
 */
package com.mitavik.android.features.planned.reservation

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.timezone.TimeZoneService
import backend.LocalBackend
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import com.mitavik.location.LocationTracker
import database.TinyDB
import io.mitavik.database.reservation.ReservationZoneDB
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import parking.ParkingSession
import preferences.PmPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReserveMapVenuesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend, and stop
     * ends it.
     */
    private val backend = LocalBackend.start(0)

    @After
    fun stop() = backend.stop()

    /**
     * The tracker reports that location is disabled and that there is no position, whether read
     * from the flow or from getLastLocation.
     */
    private val noLocation = object : LocationTracker {
        override fun isEnabled() = false
        override fun locationFlow() = MutableStateFlow<LatLng?>(null)
        override suspend fun getLastLocation(): LatLng? = null
        override fun startTracking() = Unit
        override fun stopTracking() = Unit
    }

    /** The reserve map's view model as the app builds it, pointed at the stand-in. */
    private fun reserveViewModel(): ReserveViewModel {
        // pointApp is called first, so every object built below is created after the app has been
        // pointed at this backend.
        backend.pointApp(context)
        return ReserveViewModel(
            SavedStateHandle(), Dispatchers.IO, 0, noLocation, PmPreferences(context), TinyDB(context),
            ReservationRepo(context), TimeZoneService(context), ParkingSession, ReservationZoneDB.getInstance(context)
        )
    }

    @Test
    fun movingTheReserveMapOverAVenueListsItFromTheVenueSearch() = runBlocking {
        val viewModel = reserveViewModel()

        // Collected before the action and resumed in the emitting thread, so a later state
        // (time zone, zones) cannot replace the venue state before it is seen.
        val venueState = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            viewModel.viewStates().first { it.venueInfo.allVenues.isNotEmpty() }
        }
        // The bounds cover latitudes 39.9 to 40.0 and longitudes -83.1 to -82.9, at zoom 14.
        viewModel.handleAction(ReservationEvent.MapBoundsChanged(LatLngBounds(LatLng(39.9, -83.1), LatLng(40.0, -82.9)), 14))

        // withTimeout throws TimeoutCancellationException if no matching state arrives within 60
        // 000 ms.
        val state = withTimeout(60_000) { venueState.await() }
        assertEquals(listOf("Arena District"), state.venueInfo.added.map { it.name })
        assertEquals(listOf(301), state.venueInfo.allVenues.map { it.id })
    }

    @Test
    fun movingTheReserveMapOverAReservableGaragePinsItWithItsPriceForTheChosenWindow() = runBlocking {
        val viewModel = reserveViewModel()

        val pins = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            // The async is started undispatched on the Unconfined dispatcher for the same reason
            // as in the test above, so no sync result emitted after the action is missed.
            viewModel.getSyncResults().first { pins -> pins.zones.any { it.internalZoneCode == "7101" } }
        }
        viewModel.handleAction(ReservationEvent.MapBoundsChanged(LatLngBounds(LatLng(39.9, -83.1), LatLng(40.0, -82.9)), 14))

        // The default window is three hours: 3 h at 4.00 an hour, under the 20.00 daily cap, plus the 1.00 fee.
        val zone = withTimeout(60_000) { pins.await() }.zones.single { it.internalZoneCode == "7101" }
        assertEquals("7101", zone.internalZoneCode)
        // The cost is compared as the string "13.00", so the two-decimal formatting is part of
        // what this checks.
        assertEquals("13.00", zone.zoneInfo?.lotQuote?.totalCost)
    }
}
