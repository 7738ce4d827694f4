package io.mitavik.ondemand

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
        assertTrue("Short North Garage zone" in composedTexts(activity.window.decorView))
    }

    /** The texts the Compose screens in the window show. */
    private fun composedTexts(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach { walk(it) }
        }
        if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts += composedTexts(view.getChildAt(i))
        return texts
    }
}
