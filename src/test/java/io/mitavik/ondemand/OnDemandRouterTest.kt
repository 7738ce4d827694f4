package io.mitavik.ondemand

import com.mitavik.parkcolumbus.R
import deeplink.OnDemandLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** A guest opens pay-by-space zone 7002's on-demand link: the router asks for the space number first, and leaves the back stack. */
@RunWith(AppRunner::class)
// A sandbox of its own, so the app singletons that the start creates don't reach other tests.
@Config(instrumentedPackages = ["io.mitavik.ondemand.router"])
class OnDemandRouterTest {

    @Test
    fun aPayBySpaceZoneLinkOpensTheSpaceNumberStep() {
        val activity = AppLauncher.launch()
        val navController = AppLauncher.navController(activity)
        navController.navigate(OnDemandLinks.router("7002", "7002", "Short North Garage"))
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandSpaceFragment }

        assertEquals(R.id.onDemandSpaceFragment, navController.currentDestination?.id)
        assertNotEquals(R.id.onDemandRouterFragment, navController.previousBackStackEntry?.destination?.id)
        assertTrue("Short North Garage zone" in AppLauncher.composedTexts(activity))
    }
}
