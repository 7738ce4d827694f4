package com.mitavik.android.client.fragment

import androidx.core.os.bundleOf
import app.helpers.ZoneServicesMapper
import com.mitavik.android.client.views.FilteringFeatureView
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import preferences.PmPreferences
import start.AppLauncher
import start.AppRunner

/** Reservation amenity filters: the toggles applied with the results button narrow the lot search. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReservationFilterTest {

    @Test
    fun coveredParkingAppliedFromTheFilterScreenReachesTheLotSearch() {
        val activity = AppLauncher.launch()
        AppLauncher.navController(activity).navigate(R.id.reservationFilterFragment, bundleOf("fromVenueMap" to false))
        AppLauncher.settle { activity.findViewById<FilteringFeatureView>(R.id.covered_parking) != null }

        activity.findViewById<FilteringFeatureView>(R.id.covered_parking).setChecked(true)
        activity.findViewById<android.view.View>(R.id.button_results).performClick()
        AppLauncher.settle { true }

        assertEquals(setOf(ZoneServicesCode.COVERED, ZoneServicesCode.COVERED_ALTERNATIVE), ZoneServicesMapper.toZoneServices(PmPreferences(activity)))
    }
}
