/*
 * Drives the signed-in app through a pay-by-space purchase from start to finish. A zone search for
 * 7002 lands on the space-number screen, an entered space leads to the guest-pass screen, and a
 * submitted pass reaches the zone detail, the confirmation and the park button. Each step waits
 * with AppLauncher.settle on the current navigation destination before acting, so no click is made
 * before the next screen is current. The result is read back from the service through the app's
 * own API interface, which must hold exactly one active session with the entered zone and space.
 */
package com.mitavik.android.client.fragment.ondemand.spacenumber

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mitavik.android.client.fragment.launchSignedInAndRestart
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.providers.DefaultApiServiceFactory
import com.mitavik.parkcolumbus.R
import net.cytenix.parkmobilev2.ZoneSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The legacy pay-by-space path (new on-demand off): zone 7002 asks for the space, then its optional guest pass. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class SpaceNumberFragmentTest {

    @After
    fun signOut() {
        // Runs after the test, so the app's next launch starts signed out rather than inside this
        // test's session.
        AppLauncher.signOut()
    }

    @Test
    fun aPayBySpaceZoneAsksForTheSpaceThenTheGuestPassThenBuysAStartStopSession() {
        val activity = launchSignedInAndRestart()
        val navController = AppLauncher.navController(activity)
        ZoneSearch.open(activity)
        ZoneSearch.search(activity, "7002")
        // The search result is expected to open this zone's space-number screen directly, with no
        // zone detail in between. The assert below checks this.
        AppLauncher.settle { navController.currentDestination?.id == R.id.spaceNumberFragment }

        assertEquals(R.id.spaceNumberFragment, navController.currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("7002", "Short North Garage")))

        activity.findViewById<EditText>(R.id.space_number).setText("102")
        activity.findViewById<View>(R.id.button_next).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.guestPassFragment }

        assertEquals(R.id.guestPassFragment, navController.currentDestination?.id)

        // The guest pass opens the zone's start/stop detail, priced with no duration; its session is bought.
        activity.findViewById<EditText>(R.id.guest_pass_code_input).setText("GUEST2030")
        activity.findViewById<View>(R.id.button_guest_pass_submit).performClick()
        val continueButton = { activity.findViewById<View>(R.id.continue_button) }
        // The lambda looks the button up again on every poll, so it finds the view of whichever
        // screen is current. The wait also requires the button's text to contain "$", meaning the
        // price is shown, before the click below.
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandZoneDetailInfoFragment && (continueButton() as? TextView)?.text?.contains("$") == true }
        continueButton().performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.parkingConfirmationFragment }
        activity.findViewById<View>(R.id.button_park).performClick()
        val api = DefaultApiServiceFactory.createPhxxService(activity).create(MitaVikInterface::class.java)
        // The session list is fetched again on each poll until the purchase appears. The !! fails
        // the test if the response has no body.
        val sessions = { api.getActiveSessions(1).execute().body()!!.actions }
        AppLauncher.settle { sessions().isNotEmpty() }

        // single() throws unless exactly one session exists, so a duplicated purchase fails here
        // as well as a missing one.
        assertEquals(listOf("7002", "102"), sessions().single().let { listOf(it.zone?.internalZoneCode, it.spaceNumber) })
    }
}
