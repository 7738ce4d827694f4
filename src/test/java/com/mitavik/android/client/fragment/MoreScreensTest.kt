package com.mitavik.android.client.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** Taps the shown view that reads [text] (its clickable row), scrolling the screen's lists to it as a user would. */
internal fun tapText(activity: Activity, text: String) {
    fun find(view: View): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    fun lists(view: View): List<RecyclerView> =
        if (view is RecyclerView) listOf(view) else if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()
    var found = find(activity.window.decorView)
    if (found == null) {
        lists(activity.window.decorView).forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        AppLauncher.settle { find(activity.window.decorView) != null }
        found = find(activity.window.decorView) ?: error("\"$text\" is not on the screen: ${AppLauncher.visibleTexts(activity)}")
    }
    var view: View? = found
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

/** The More tab's screens, from the start, signed in against the services' stand-in. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class MoreScreensTest {

    /** A device's spinner reports its selection once laid out, with the row's view; Robolectric's shadow passes none unless told. */
    @Before
    fun realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    private fun openMore(activity: Activity, row: String) {
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { AppLauncher.visibleTexts(activity).contains("Vehicles") }
        tapText(activity, row)
    }

    @Test
    fun contactUsIsListedOnMore() {
        val activity = AppLauncher.launchSignedIn()
        openMore(activity, "Contact us")
        AppLauncher.settle { AppLauncher.navController(activity).currentDestination?.id == R.id.contactUsFragment }

        assertEquals(R.id.contactUsFragment, AppLauncher.navController(activity).currentDestination?.id)
    }

}
