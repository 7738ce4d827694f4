package com.mitavik.android.client.fragment.ondemand.spacenumber

import android.widget.EditText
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
        AppLauncher.signOut()
    }

    @Test
    fun aPayBySpaceZoneAsksForTheSpaceThenTheGuestPass() {
        val activity = AppLauncher.launchSignedIn()
        val navController = AppLauncher.navController(activity)
        ZoneSearch.open(activity)
        ZoneSearch.search(activity, "7002")
        AppLauncher.settle { navController.currentDestination?.id == R.id.spaceNumberFragment }

        assertEquals(R.id.spaceNumberFragment, navController.currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("7002", "Short North Garage")))

        activity.findViewById<EditText>(R.id.space_number).setText("102")
        activity.findViewById<android.view.View>(R.id.button_next).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.guestPassFragment }

        assertEquals(R.id.guestPassFragment, navController.currentDestination?.id)
    }
}
