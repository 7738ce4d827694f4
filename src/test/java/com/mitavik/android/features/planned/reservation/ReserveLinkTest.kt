package com.mitavik.android.features.planned.reservation

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.features.ondemand.map.ParkMapTest
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The reserve link, opened while the app runs (the system hands it to the running activity), against the stand-ins. */
@RunWith(AppRunner::class)
// a phone's width, on which the area around the link's point holds its garages
@Config(instrumentedPackages = ["start"], qualifiers = "w411dp-h891dp")
class ReserveLinkTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun theReserveLinkOpensTheReserveMapWithTheGaragesOfItsAreaAsPins() {
        val activity = ParkMapTest.startWithLocationAt(39.9600, -82.9990)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("parkcolumbus://reserve?latitude=39.97&longitude=-83.0")))
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.reserveFragment }
        val map = ParkMapTest.mapOf(activity)
        // the seed's reservable garage, 7101 (Arena Garage)
        val garage = LatLng(39.9689, -83.0072)
        AppLauncher.settle { map.markers.any { it.position == garage } }
        assertTrue(map.markers.map { it.position }.toString(), map.markers.any { it.position == garage })
    }
}
