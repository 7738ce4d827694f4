/*
 * Hosts OnboardingFragment in a bare FragmentActivity, checks that its ViewPager2 adapter holds
 * three pages, and calls advancePage three times to show that the pager stops at the last index,
 * 2.
 */
package io.mitavik.onboarding

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.mitavik.parkcolumbus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The onboarding carousel holds its intro pages and advances through them up to the last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingFragmentTest {

    @Test
    fun carouselAdvancesThroughTheIntroPagesAndStopsAtTheLast() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before create, so the fragment's layout inflates under AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.create().start().resume().get()
        val fragment = OnboardingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Running the main looper's queued work lets the pager and its adapter attach before they
        // are read.
        ShadowLooper.idleMainLooper()

        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.view_pager)!!
        assertEquals(3, pager.adapter!!.itemCount)

        // Three advances from page 0 would reach index 3 if unbounded; with three pages, index 2
        // is the last.
        repeat(3) { fragment.advancePage() }
        assertEquals(2, pager.currentItem)
    }
}
