package com.mitavik.android.features.planned.reservation

import android.view.View
import android.widget.TextView
import com.mitavik.parkcolumbus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The reserve tab in the started app: the fragment, its view model and collectors as the app joins them. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ReserveFragmentTest {
    @Test
    fun reserveTabOpensAndItsListButtonHidesAndShowsTheLotList() {
        val activity = AppLauncher.launch()
        AppLauncher.navController(activity).navigate(R.id.reserveFragment)
        AppLauncher.settle { activity.findViewById<View>(R.id.list_button_layout) != null }
        assertEquals(R.id.reserveFragment, AppLauncher.navController(activity).currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).contains(activity.getString(R.string.reservation_search_title)))

        val sheet = activity.findViewById<View>(R.id.bottom_sheet_layout)
        val label = activity.findViewById<TextView>(R.id.list_button_label)
        // The map shows first; each tap goes through the view model, whose effect (ShowMap / ShowMyReservations) toggles the sheet.
        activity.findViewById<View>(R.id.list_button_layout).performClick()
        AppLauncher.settle { sheet.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sheet.visibility)
        assertEquals(activity.getString(R.string.label_map_button), label.text.toString())

        activity.findViewById<View>(R.id.list_button_layout).performClick()
        AppLauncher.settle { sheet.visibility == View.GONE }
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(activity.getString(R.string.label_list_button), label.text.toString())
    }
}
