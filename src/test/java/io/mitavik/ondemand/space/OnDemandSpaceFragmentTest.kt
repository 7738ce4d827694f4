package io.mitavik.ondemand.space

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import net.cytenix.parkmobilev2.ZoneSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** New on-demand: zone 7002 takes guest passes, so a valid space goes on to the guest pass step. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class OnDemandSpaceFragmentTest {

    @After
    fun signOut() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.NEW_ONDEMAND_ENABLED, false)
        AppLauncher.signOut()
    }

    @Test
    fun aValidSpaceGoesOnToTheGuestPass() {
        val activity = AppLauncher.launchSignedIn()
        ConfigBehavior.setFeatureOverride(FeatureFlag.NEW_ONDEMAND_ENABLED, true)
        val navController = AppLauncher.navController(activity)
        ZoneSearch.open(activity)
        ZoneSearch.search(activity, "7002")
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandSpaceFragment && node(activity.window.decorView, "nextButton") != null }

        node(activity.window.decorView, "spaceTextField")!!.config[SemanticsActions.SetText].action!!(AnnotatedString("102"))
        AppLauncher.settle { true }
        node(activity.window.decorView, "nextButton")!!.config[SemanticsActions.OnClick].action!!()
        AppLauncher.settle { navController.currentDestination?.id == R.id.guestPassFragment }

        assertEquals(R.id.guestPassFragment, navController.currentDestination?.id)
    }

    /** The Compose node that carries [tag], in the window's Compose screens. */
    private fun node(view: View, tag: String): SemanticsNode? {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.TestTag) == tag) node else node.children.firstNotNullOfOrNull { find(it) }
        if (view is RootForTest) find(view.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) node(view.getChildAt(i), tag)?.let { return it }
        return null
    }
}
