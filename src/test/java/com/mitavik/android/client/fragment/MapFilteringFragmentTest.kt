package com.mitavik.android.client.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.chip.Chip
import com.mitavik.parkcolumbus.R
import io.mitavik.map.MapAction
import io.mitavik.map.MapViewModel
import location.LocationCache
import preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The map's filter sheet over the zones the map loaded around Columbus. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class MapFilteringFragmentTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun aLocationTypeFilterCountsAndNarrowsTheLoadedZones() {
        val activity = AppLauncher.launchSignedIn() as FragmentActivity
        val navController = AppLauncher.navController(activity)
        // The map opens where the driver left it (Play services draws no map here, so the position
        // a previous run stored stands in for it), then reports itself ready and its bounds.
        LocationCache(activity.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE)).moveTo(LatLng(39.965, -83.005))
        navController.navigate(R.id.map_graph)
        AppLauncher.settle { activity.findViewById<View>(R.id.filter_button) != null }
        val mapViewModel = ViewModelProvider(navController.getBackStackEntry(R.id.map_graph))[MapViewModel::class.java]
        mapViewModel.dispatch(MapAction.MapReady(true))
        mapViewModel.dispatch(MapAction.MapBoundsChanged(LatLngBounds(LatLng(39.95, -83.02), LatLng(39.98, -82.99)), 15f))
        AppLauncher.settle { mapViewModel.filterRenderables(filters = emptyList()).size == 4 }

        activity.findViewById<View>(R.id.filter_button).performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.mapFilteringFragment }
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<MapFilteringFragment>().single().requireView()
        val chips = (sheet.findViewById<ViewGroup>(R.id.chip_group_location_type)).let { group -> (0 until group.childCount).map { group.getChildAt(it) as Chip } }
        assertEquals(listOf("On street (2)", "Off street (2)"), chips.map { it.text.toString() })
        assertEquals("Show 4 results", sheet.findViewById<android.widget.Button>(R.id.button_results).text.toString())

        chips.first().performClick()
        AppLauncher.settle { true }
        assertTrue(chips.first().isChecked)
        assertEquals("Show 2 results", sheet.findViewById<android.widget.Button>(R.id.button_results).text.toString())

        sheet.findViewById<View>(R.id.button_results).performClick()
        AppLauncher.settle { mapViewModel.filters.any { it.enabled } }
        assertEquals(2, mapViewModel.filterRenderables(filters = mapViewModel.filters).size)
    }
}
