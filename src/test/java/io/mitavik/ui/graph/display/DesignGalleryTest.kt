package io.mitavik.ui.graph.display

import androidx.fragment.app.FragmentActivity
import com.mitavik.android.client.fragment.DeveloperOptionsFragment
import com.mitavik.android.client.fragment.tapText
import com.mitavik.parkcolumbus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** Developer options → Design: the gallery's rows open their screens. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class DesignGalleryTest {

    @After
    fun signOut() {
        AppLauncher.signOut()
    }

    @Test
    fun composeMessagesOpensTheComposeMessagesScreen() {
        val activity = AppLauncher.launchSignedIn() as FragmentActivity
        val navController = AppLauncher.navController(activity)
        navController.navigate(R.id.devoptions_graph)
        AppLauncher.settle { navController.currentDestination?.id == R.id.developerOptionsFragment }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        (host.childFragmentManager.primaryNavigationFragment as DeveloperOptionsFragment).onClick(activity.getString(R.string.design_panel))
        AppLauncher.settle { navController.currentDestination?.id == R.id.designOverviewLayoutFragment }

        tapText(activity, "Compose Messages")
        AppLauncher.settle { host.childFragmentManager.primaryNavigationFragment is ComposeMessageLayoutsFragment }
        assertEquals(R.id.composeMessagesScreen, navController.currentDestination?.id)
    }
}
