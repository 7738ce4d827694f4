/*
 * Checks the on-demand map's filter sheet end to end: it turns the filtering flag on, starts the
 * map signed in at a point between zones 7003 and 7201, and waits for both pins. It then opens the
 * sheet, checks each chip's count and the results total, picks the first chip, and confirms the
 * map keeps only that zone's pin. Every check depends on settle being given the state it needs
 * first. The pins lambda is the only way the test reads the map.
 */
package com.mitavik.android.client.fragment

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import com.mitavik.android.features.ondemand.map.ParkMapTest
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The map's filter sheet over the zones the map loaded around the user, from the start. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class MapFilteringFragmentTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun aLocationTypeFilterCountsAndNarrowsThePinsOnTheMap() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.ON_DEMAND_FILTERING_ENABLED, true)
        // between zone 7003 (Broad St, on street) and the garage 7201 (off street)
        val activity = ParkMapTest.startWithLocationAt(39.9665, -82.9975, signedIn = true) as FragmentActivity
        val navController = AppLauncher.navController(activity)
        val map = ParkMapTest.mapOf(activity)
        val zones = mapOf(LatLng(39.9631, -82.9968) to "7003", LatLng(39.97, -82.996) to "7201")
        // Each marker's position is looked up by exact LatLng equality, so markers anywhere else
        // are dropped. Sorting makes the check independent of marker order: markers at both points
        // give ["7003", "7201"].
        val pins = { map.markers.mapNotNull { zones[it.position] }.sorted() }
        AppLauncher.settle { pins() == listOf("7003", "7201") }

        activity.findViewById<View>(R.id.filter_button).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.mapFilteringFragment }
        // The sheet is looked for among the nav host's child fragments; single() fails if there is
        // none or more than one.
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<MapFilteringFragment>().single().requireView()
        val chips = (sheet.findViewById<ViewGroup>(R.id.chip_group_location_type)).let { group -> (0 until group.childCount).map { group.getChildAt(it) as Chip } }
        // Each location type holds one of the two zones, so each chip reads (1).
        assertEquals(listOf("On street (1)", "Off street (1)"), chips.map { it.text.toString() })
        // The total is the sum of both chips' counts, 1 + 1.
        assertEquals("Show 2 results", sheet.findViewById<android.widget.Button>(R.id.button_results).text.toString())

        chips.first().performClick()
        // No particular state is awaited here; the checks below read the sheet as it stands once
        // settle returns.
        AppLauncher.settle { true }
        assertTrue(chips.first().isChecked)
        // With only On street picked, the count drops to that chip's single zone.
        assertEquals("Show 1 results", sheet.findViewById<android.widget.Button>(R.id.button_results).text.toString())

        // Show results closes the sheet onto the map, which keeps only the on-street zones' pins.
        sheet.findViewById<View>(R.id.button_results).performClick()
        // Both the destination and the pins are awaited together, because the map may redraw after
        // the sheet closes.
        AppLauncher.settle { navController.currentDestination?.id == R.id.parkFragment && pins() == listOf("7003") }
        assertEquals(R.id.parkFragment, navController.currentDestination?.id)
        assertEquals(listOf("7003"), pins())
    }
}
