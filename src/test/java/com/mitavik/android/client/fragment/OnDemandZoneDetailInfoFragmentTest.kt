package com.mitavik.android.client.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.parking.ParkingSessionDetails
import app.zone.duration.DurationPickerSheet
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.zone.ParkInfo
import java.math.BigDecimal
import com.mitavik.parkcolumbus.R
import net.cytenix.parkmobilev2.ZoneSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The driver signs in, and the app is started again, as after a sign-in through the login screen: the start loads the account. */
internal fun launchSignedInAndRestart(): FragmentActivity {
    AppLauncher.launchSignedIn()
    return AppLauncher.restart() as FragmentActivity
}

/** The legacy zone detail and checkout (new on-demand off) of a signed-in driver who has not opened Vehicles or Payments. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class OnDemandZoneDetailInfoFragmentTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    /** Zone 7001 searched; the first load of the zone opens the duration sheet at the zone's shortest time, which is set; Continue then shows, enabled. */
    private fun setDuration(activity: FragmentActivity, loaded: () -> Boolean): View {
        ZoneSearch.open(activity)
        ZoneSearch.search(activity, "7001")
        val setDuration = { activity.supportFragmentManager.fragments.filterIsInstance<DurationPickerSheet>().firstOrNull()?.view?.findViewById<View>(R.id.session_set_duration) }
        AppLauncher.settle { setDuration() != null && loaded() }
        assertTrue(AppLauncher.visibleTexts(activity).toString(), loaded())
        setDuration()!!.performClick()
        val continueButton = { activity.findViewById<View>(R.id.continue_button) }
        AppLauncher.settle { continueButton()?.isShown == true && continueButton()!!.isEnabled }
        return continueButton()
    }

    @Test
    fun signedOutTheDurationIsPricedAndContinueAsksToSignIn() {
        val activity = AppLauncher.launch() as FragmentActivity
        val continueButton = setDuration(activity) { true }
        // 15 minutes at $2.00 an hour and the $0.35 fee.
        assertTrue(AppLauncher.visibleTexts(activity).toString(), AppLauncher.visibleTexts(activity).any { "$0.85" in it })
        continueButton.performClick()
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.authAccountTypeSelectionFragment }

        assertEquals(R.id.authAccountTypeSelectionFragment, AppLauncher.navController(activity).currentDestination?.id)
    }

    /** The duration sheet, open when the activity is made again (a rotation), closes: its host's listener is gone. */
    @Test
    fun theDurationSheetOpenAtARotationCloses() {
        AppLauncher.launch()
        val activity = { AppLauncher.controller.get() as FragmentActivity }
        val sheets = { activity().supportFragmentManager.fragments.filterIsInstance<DurationPickerSheet>() }
        ZoneSearch.open(activity())
        ZoneSearch.search(activity(), "7001")
        AppLauncher.settle { sheets().isNotEmpty() }
        assertTrue(sheets().isNotEmpty())

        AppLauncher.controller.recreate()
        AppLauncher.settle { sheets().isEmpty() }
        assertTrue(sheets().isEmpty())
    }

    @Test
    fun checkoutConfirmsAndStartsTheSessionOnTheService() {
        val activity = launchSignedInAndRestart()
        val navController = AppLauncher.navController(activity)
        // The account's vehicles are listed although the driver never opened Vehicles.
        setDuration(activity) { AppLauncher.visibleTexts(activity).any { "XYZ987" in it } }.performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.parkingConfirmationFragment }

        assertEquals(R.id.parkingConfirmationFragment, navController.currentDestination?.id)
        // The confirmation shows the card that the start loaded (Payments never opened).
        assertTrue(AppLauncher.visibleTexts(activity).toString(), AppLauncher.visibleTexts(activity).any { "4242" in it })
        activity.findViewById<View>(R.id.button_park).performClick()
        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        val sessions = { api.getActiveSessions(1).execute().body()!!.actions }
        AppLauncher.settle { sessions().isNotEmpty() && navController.currentDestination?.id == R.id.parkingSessionFragment }

        val session = sessions().single()
        assertEquals("7001", session.zone?.internalZoneCode)
        assertEquals(R.id.parkingSessionFragment, navController.currentDestination?.id)
        // 15 minutes at $2.00 an hour, less the driver's WELCOME2 code ($2.00 off, capped at the parking price), plus the $0.35 fee.
        assertEquals(0, BigDecimal("0.35").compareTo(session.priceDetail?.totalPrice))
    }

    /** The confirmation's end line gives an afternoon end on the 12-hour clock, for a start-duration and a stop-duration zone. */
    @Test
    fun theConfirmationShowsAnAfternoonEndOnTheTwelveHourClock() {
        val context = RuntimeEnvironment.getApplication()
        val startDuration = ParkingSessionDetails(parkInfo = ParkInfo().apply { isStartDuration = true }, startTime = "2026-12-17T15:30:00", rawDuration = 15, appContext = context)
        val stopDuration = ParkingSessionDetails(parkInfo = ParkInfo().apply { maxStopTimeLocal = "2026-12-17T15:30:00" }, startTime = null, rawDuration = 15, appContext = context)
        for (details in listOf(startDuration, stopDuration)) assertEquals("Parking ends Dec 17, 2026 03:30 PM", details.endMessage)
    }
}
