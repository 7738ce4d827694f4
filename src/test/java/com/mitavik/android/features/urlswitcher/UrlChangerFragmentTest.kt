/*
 * Launches the signed-in app, opens developer options through its NavController, opens the
 * environment chooser and clicks STAGING through Compose semantics, then checks the activity start
 * recorded by the shadow application. The button helper searches the view tree from the decor view
 * down into each Compose root's semantics tree.
 */
package com.mitavik.android.features.urlswitcher

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.client.fragment.DeveloperOptionsFragment
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** Developer options' environment switch: picking STAGING signs out and restarts the app through ProcessPhoenix's restart screen. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class UrlChangerFragmentTest {

    @After
    fun signOut() {
        // Runs after each test, so the signed-in launch does not carry into the next one.
        AppLauncher.signOut()
    }

    /** The Compose button in the window whose merged text is [text]. */
    private fun button(view: View, text: String): SemanticsNode? {
        // Depth first: a node matches when any of its text entries equals text exactly and it has
        // a click action; otherwise the first match among its children, in order, is returned.
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && node.config.getOrNull(SemanticsActions.OnClick) != null }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        // A Compose host exposes its semantics tree, so the search moves from views to semantics
        // nodes here.
        if (view is RootForTest) return find(view.semanticsOwner.rootSemanticsNode)
        // Other view groups are searched child by child; a plain view yields null.
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) } else null
    }

    @Test
    fun pickingStagingRestartsTheApp() {
        val activity = AppLauncher.launchSignedIn()
        val navController = AppLauncher.navController(activity)
        navController.navigate(R.id.devoptions_graph)
        AppLauncher.settle { navController.currentDestination?.id == R.id.developerOptionsFragment }
        (AppLauncher.shownFragment(activity) as DeveloperOptionsFragment).onClick(activity.getString(R.string.dev_options_environment))
        // The chooser's content appears asynchronously, so the test waits until the button exists.
        AppLauncher.settle { button(activity.window.decorView, "STAGING") != null }

        // Invokes the node's click action directly instead of dispatching a touch.
        button(activity.window.decorView, "STAGING")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val app = shadowOf(activity.application)
        AppLauncher.settle { app.peekNextStartedActivity() != null }

        // The restart screen is the manifest's, and it starts the launcher again.
        val restart = app.nextStartedActivity
        // Resolving through the package manager checks the manifest entry the intent reaches.
        assertEquals(ProcessPhoenix::class.java.name, activity.packageManager.resolveActivity(restart, 0)?.activityInfo?.name)
        // single() fails unless exactly one relaunch intent is stored under this extra.
        val relaunch = restart.getParcelableArrayListExtra("phoenix_restart_intents", Intent::class.java)!!.single()
        assertEquals(ZoneActivity::class.java.name, activity.packageManager.resolveActivity(relaunch, 0)?.activityInfo?.name)
    }
}
