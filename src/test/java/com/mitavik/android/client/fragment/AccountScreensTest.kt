package com.mitavik.android.client.fragment

import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** Account screens reached from More, in the started app, signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class AccountScreensTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun vehicleGraphListsTheAccountsVehicles() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.vehicle_graph)
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("XYZ987") }

        val texts = AppLauncher.visibleTexts(activity)
        assertTrue(texts.containsAll(listOf("ABC1234", "Blue sedan", "XYZ987", "Van")))
    }

    @Test
    fun paymentGraphListsTheAccountsCard() {
        val activity = AppLauncher.launchSignedIn()
        AppLauncher.navController(activity).navigate(R.id.payment_graph)
        AppLauncher.settle { AppLauncher.visibleTexts(activity).any { "4242" in it } }

        assertTrue(AppLauncher.visibleTexts(activity).any { "4242" in it })
    }
}
