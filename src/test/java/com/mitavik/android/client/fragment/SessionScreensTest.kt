/*
 * Drives the session, reservation-checkout and developer-options screens of the signed-in app, and
 * checks results by reading the service back as well as the screen. Each test first puts data in
 * place, either through direct MitaVikInterface calls or by filling ParkViewModel fields. It then
 * navigates, waits with AppLauncher.settle and asserts. The ViewModel comes from the activity's
 * ViewModelProvider, so it is the instance the activity's screens share. It is filled before
 * navigate so the destination finds it set.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The parking session screens and the reservation checkout, in the started app signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class SessionScreensTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /**
     * A new client is created on each call; the tests use it to set up the service's state and to
     * read it back.
     */
    private fun api(activity: Activity) = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)

    @Test
    fun theActiveTabListsASessionStartedOnTheService() {
        val activity = AppLauncher.launchSignedIn()
        // The session is created before the tab opens, so the tab's first load can list it.
        runBlocking {
            api(activity).createActiveSession(NewParkingActiveRequest().apply {
                internalZoneCode = "7001"; durationInMinutes = 60; vehicleId = 501; selectedBillingMethodId = 701
            })
        }
        AppLauncher.navController(activity).navigate(R.id.parkingSessionFragment)
        // The location text appears only once the session list has loaded.
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("High St & Gay St") }

        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("7001", "High St & Gay St")))
    }

    @Test
    fun confirmingAReservationBooksTheZoneOnTheService() {
        val activity = AppLauncher.launchSignedIn()
        val zoneId = ZoneId.of("America/New_York")
        // 9:00 the next day with seconds and nanos zeroed, so the formatted strings and the epoch
        // millis passed below describe the same instant and the final comparison is exact.
        val start = ZonedDateTime.now(zoneId).plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0)
        val stop = start.plusHours(2)
        // 12-hour clock with AM/PM, e.g. a 9:00 start formats its time as "09:00 AM" and the stop
        // as "11:00 AM". Locale.US keeps the AM/PM text fixed whatever the machine's locale.
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US)
        val parkViewModel = ViewModelProvider(activity as ComponentActivity).get(ParkViewModel::class.java)
        runBlocking {
            // Takes the flow's first emission that has a value and the first zone in it.
            // getPaymentMethods is called before getBillingMethods is searched for method 701.
            parkViewModel.reservationZone = MitaVikRepo(activity).getBookReservationZone("7101", start.format(format), stop.format(format))
                .first { it.hasValue() }.value.first()
            val payments = PaymentRepoFactory.createPaymentRepo(activity)
            payments.getPaymentMethods()
            parkViewModel.billingMethod = payments.getBillingMethods().first { it.billingMethodId == 701 }
        }
        // Arguments in the order BookReservationFragmentArgs declares them: zone, formatted start,
        // start and stop in epoch milliseconds, formatted stop, a zone label and the zone id.
        AppLauncher.navController(activity).navigate(R.id.reservationConfirmFragment, BookReservationFragmentArgs(
            "7101", start.format(format), start.toInstant().toEpochMilli(), stop.toInstant().toEpochMilli(), stop.format(format), "EST", zoneId.id
        ).toBundle())
        // Waits only for the confirm button to exist; performClick does not need it shown.
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.button_confirm_reservation) != null }

        activity.findViewById<android.view.View>(R.id.button_confirm_reservation).performClick()
        // Queries the service afresh on each call; the !! fail the test if the body or its actions
        // are null.
        val reservations = { api(activity).getActiveSessions(2).execute().body()!!.actions!! }
        AppLauncher.settle { reservations().isNotEmpty() }

        // single fails if the tap booked more than one reservation or none.
        val booked = reservations().single()
        assertEquals("7101", booked.zone?.internalZoneCode)
        // Comparing instants ignores the zone and format the service returns the date in.
        assertEquals(start.toInstant(), booked.startDateUtc.toInstant())
    }

    @Test
    fun bookingAnEventLotReservesItForTheEventOnTheService() {
        val activity = AppLauncher.launchSignedIn()
        val parkViewModel = ViewModelProvider(activity as ComponentActivity).get(ParkViewModel::class.java)
        // Fills every field the event booking screen reads: venue 301, its event 9001, lot 41 of
        // that event's parking and billing method 701. Each first fails the test if its id is
        // missing.
        val venue = api(activity).getReservationVenueDetails(301).execute().body()!!
        parkViewModel.venueDetailResponse = venue
        parkViewModel.venueEvent = venue.events.first { it.id == 9001 }
        parkViewModel.venueEventLot = runBlocking { api(activity).getVenueEventParking("9001") }.lots.first { it.id == 41 }
        parkViewModel.billingMethod = runBlocking { PaymentRepoFactory.createPaymentRepo(activity).getPaymentMethods() }.success!!.first { it.billingMethodId == 701 }
        // The account's vehicles as the vehicle screens cache them; the booking screen picks the default one.
        runBlocking { VehicleInjectorUtils.getVehicleRepo(activity).fetchVehicles() }
        AppLauncher.navController(activity).navigate(R.id.bookReservationEventFragment)
        // The vehicle is set once the screen has picked the default from the cached list, so the
        // booking button has a vehicle to book with.
        AppLauncher.settle { parkViewModel.vehicle != null }

        activity.findViewById<android.view.View>(R.id.button_book_reservation).performClick()
        val reservations = { api(activity).getActiveSessions(2).execute().body()!!.actions!! }
        AppLauncher.settle { reservations().isNotEmpty() }

        val booked = reservations().single()
        assertEquals("Lot A - Front St", booked.zone?.locationName)
        // Booked for the parking window that the checkout shows, 5 to 11 PM, around the 7 PM event.
        assertEquals(ZonedDateTime.parse("2030-03-01T17:00-05:00").toInstant(), booked.startDateUtc.toInstant())
        assertEquals(ZonedDateTime.parse("2030-03-01T23:00-05:00").toInstant(), booked.stopDateUtc.toInstant())
    }

    @Test
    fun developerOptionsOpenTheFeatureFlagPanel() {
        val activity = AppLauncher.launchSignedIn()
        val navController = AppLauncher.navController(activity)
        // Waits until the graph's developer options screen is current before looking up its
        // fragment.
        navController.navigate(R.id.devoptions_graph)
        AppLauncher.settle { navController.currentDestination?.id == R.id.developerOptionsFragment }

        val options = AppLauncher.shownFragment(activity) as DeveloperOptionsFragment
        // Calls the fragment's onClick with the entry's string resource directly instead of
        // tapping a row.
        options.onClick(activity.getString(R.string.dev_options_debug_flags))
        AppLauncher.settle { navController.currentDestination?.id == R.id.debugPanelFragment }

        assertEquals(R.id.debugPanelFragment, navController.currentDestination?.id)
    }
}
