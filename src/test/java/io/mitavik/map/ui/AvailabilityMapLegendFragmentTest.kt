/*
 * Launches the app, follows a deep link to the map legend and checks its title text and image. It
 * then clicks the toolbar's navigation button and checks that the availability info screen shows
 * its text and a background image scaled to the screen width. After each navigation or click,
 * AppLauncher.settle waits on a condition, so the assertions run only once the awaited view or
 * destination is present.
 */
package io.mitavik.map.ui

import android.graphics.Matrix
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.mitavik.parkcolumbus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The availability legend from its link, and the availability info that its toolbar opens. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class AvailabilityMapLegendFragmentTest {

    @Test
    fun theLegendShowsItsImageAndOpensTheAvailabilityInfo() {
        val activity = AppLauncher.launch()
        val navController = AppLauncher.navController(activity)
        navController.navigate(Uri.parse("parkcolumbus://map/legend"))
        // The wait ends once the legend image has a drawable, so the checks below don't run before
        // the fragment's view is filled.
        AppLauncher.settle { activity.findViewById<ImageView>(R.id.map_legend_image)?.drawable != null }

        // The list of visible texts is the failure message, so a failed check shows what was on
        // screen.
        assertTrue(AppLauncher.visibleTexts(activity).toString(), activity.getString(R.string.availability_legend_title) in AppLauncher.visibleTexts(activity))
        assertNotNull(activity.findViewById<ImageView>(R.id.map_legend_image).drawable)

        val toolbar = AppLauncher.shownFragment(activity)!!.requireView().findViewById<Toolbar>(R.id.toolbar)
        // Finds the navigation button by matching each child's content description with the
        // toolbar's navigationContentDescription; first throws if no child matches.
        val infoButton = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == toolbar.navigationContentDescription }
        infoButton.performClick()
        AppLauncher.settle { navController.currentDestination?.id == R.id.availabilityInfoFragment }

        assertEquals(R.id.availabilityInfoFragment, navController.currentDestination?.id)
        assertTrue(AppLauncher.visibleTexts(activity).toString(), activity.getString(R.string.availability_info_text) in AppLauncher.visibleTexts(activity))
        val image = activity.findViewById<ImageView>(R.id.image_background_availability)
        assertNotNull(image.drawable)
        // The info image is scaled to the screen's width.
        val scaleX = FloatArray(9).also { image.imageMatrix.getValues(it) }[Matrix.MSCALE_X]
        // MSCALE_X indexes the horizontal scale among the matrix's nine values. The expected scale
        // is screen width over the drawable's intrinsic width: a 1080-pixel screen and a 540-pixel
        // image give 2.0, matched within 0.01.
        assertEquals(activity.resources.displayMetrics.widthPixels.toFloat() / image.drawable.intrinsicWidth, scaleX, 0.01f)
    }
}
