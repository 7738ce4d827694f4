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
import io.mitavik.repo.user.UserRepo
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The parking session screens and the reservation checkout, in the started app signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class SessionScreensTest {

    @After
    fun signOut() {
        DefaultApiServiceFactory.getNetworkConfigProvider(RuntimeEnvironment.getApplication()).logout()
    }

    private fun signedInApp(): Activity {
        val activity = AppLauncher.launch()
        val signedIn = runBlocking { UserRepo.create(activity).credentialOAuthLoginFlow("driver@example.com", "Park2go!").first { it.hasValue() || it.hasError() || it.hasException() } }
        assertTrue(signedIn.hasValue())
        return activity
    }

    private fun api(activity: Activity) = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)

    @Test
    fun theActiveTabListsASessionStartedOnTheService() {
        val activity = signedInApp()
        runBlocking {
            api(activity).createActiveSession(NewParkingActiveRequest().apply {
                internalZoneCode = "7001"; durationInMinutes = 60; vehicleId = 501; selectedBillingMethodId = 701
            })
        }
        AppLauncher.navController(activity).navigate(R.id.parkingSessionFragment)
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("High St & Gay St") }

        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("7001", "High St & Gay St")))
    }

    @Test
    fun confirmingAReservationBooksTheZoneOnTheService() {
        val activity = signedInApp()
        val zoneId = ZoneId.of("America/New_York")
        val start = ZonedDateTime.now(zoneId).plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0)
        val stop = start.plusHours(2)
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US)
        val parkViewModel = ViewModelProvider(activity as ComponentActivity).get(ParkViewModel::class.java)
        runBlocking {
            parkViewModel.reservationZone = MitaVikRepo(activity).getBookReservationZone("7101", start.format(format), stop.format(format))
                .first { it.hasValue() }.value.first()
            val payments = PaymentRepoFactory.createPaymentRepo(activity)
            payments.getPaymentMethods()
            parkViewModel.billingMethod = payments.getBillingMethods().first { it.billingMethodId == 701 }
        }
        AppLauncher.navController(activity).navigate(R.id.reservationConfirmFragment, BookReservationFragmentArgs(
            "7101", start.format(format), start.toInstant().toEpochMilli(), stop.toInstant().toEpochMilli(), stop.format(format), "EST", zoneId.id
        ).toBundle())
        AppLauncher.settle { activity.findViewById<android.view.View>(R.id.button_confirm_reservation) != null }

        activity.findViewById<android.view.View>(R.id.button_confirm_reservation).performClick()
        val reservations = { api(activity).getActiveSessions(2).execute().body()!!.actions!! }
        AppLauncher.settle { reservations().isNotEmpty() }

        val booked = reservations().single()
        assertEquals("7101", booked.zone?.internalZoneCode)
        assertEquals(start.toInstant(), booked.startDateUtc.toInstant())
    }
}
