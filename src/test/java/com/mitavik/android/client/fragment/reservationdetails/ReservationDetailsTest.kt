package com.mitavik.android.client.fragment.reservationdetails

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.fragment.tapText
import com.mitavik.android.features.planned.reservation.ReservationEvent
import com.mitavik.android.features.planned.reservation.ReserveFragment
import com.mitavik.android.features.planned.reservation.ReserveViewModel
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** A booked reservation's details (QR code, directions, cancel), from the Sessions tab and from Reserve. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReservationDetailsTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /** The driver, signed in, has booked the Arena Garage for two hours tomorrow at 9.00 and at 17.00. */
    private fun signedInWithTwoBookings(): Activity {
        val activity = AppLauncher.launchSignedIn()
        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US)
        val tomorrow = ZonedDateTime.now(ZoneId.of("America/New_York")).plusDays(1).withMinute(0).withSecond(0).withNano(0)
        for (hour in listOf(9, 17)) {
            val start = tomorrow.withHour(hour)
            val order = api.addReservationToCart(ReservationOrderRequest().apply {
                internalZoneCode = "7101"; startDate = start.format(format); stopDate = start.plusHours(2).format(format)
            }).execute().body()!!
            runBlocking {
                api.createActiveSession(NewParkingActiveRequest().apply { orderId = order.orderId.toString(); vehicleId = 501; selectedBillingMethodId = 701 })
            }
        }
        return activity
    }

    private fun assertDetailsOpen(activity: Activity) {
        AppLauncher.settle { activity.findViewById<View>(R.id.past_session_detail_cancel_reservation)?.isShown == true }
        assertEquals(R.id.reservationDetailScreenFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("Arena Garage (reserve ahead)", "Cancel reservation")))
    }

    @Test
    fun theUpcomingTabOpensABookedReservationsDetails() {
        val activity = signedInWithTwoBookings()
        ConfigBehavior.setFeatureOverride(FeatureFlag.RESERVATIONS_ENABLED, true)
        activity.findViewById<View>(R.id.parkingSessionFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Arena Garage (reserve ahead)") }

        tapText(activity, "Arena Garage (reserve ahead)")

        assertDetailsOpen(activity)
    }

}
