/*
 * Signs in, turns on the new on-demand flag and searches zone 7002, which leads to the space step.
 * From there it enters a space, submits guest pass codes and checks which destinations the nav
 * controller reaches. Compose elements are found by test tag through AppLauncher.composeNodes, and
 * typing and taps invoke their semantics actions directly. After the test the flag is turned off
 * and the user signed out, so the override does not outlast this test.
 */
package io.mitavik.ondemand.space

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import net.cytenix.parkmobilev2.ZoneSearch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** New on-demand: zone 7002 takes guest passes, so a valid space goes on to the guest pass step, and a valid code or none to the creation screen. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class OnDemandSpaceFragmentTest {

    @After
    fun signOut() {
        // The override is cleared before sign-out, so it is reset even though sign-out comes last.
        ConfigBehavior.setFeatureOverride(FeatureFlag.NEW_ONDEMAND_ENABLED, false)
        AppLauncher.signOut()
    }

    @Test
    fun aValidSpaceGoesOnToTheGuestPassWhichTakesAValidCodeOrNone() {
        val activity = AppLauncher.launchSignedIn()
        // The override is set before the zone search, so the search and every step after it run
        // with the new flow on.
        ConfigBehavior.setFeatureOverride(FeatureFlag.NEW_ONDEMAND_ENABLED, true)
        val navController = AppLauncher.navController(activity)
        ZoneSearch.open(activity)
        ZoneSearch.search(activity, "7002")
        // The wait needs both the destination and the next button, since the destination can
        // change before its composed content exists.
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandSpaceFragment && node(activity, "nextButton") != null }

        enter(activity, "spaceTextField", "102")
        tap(activity, "nextButton")
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandGuestPassFragment && node(activity, "submitButton") != null }
        assertEquals(R.id.onDemandGuestPassFragment, navController.currentDestination?.id)

        // An unknown code is refused with the service's message; GUEST2030 goes on to the creation screen, and so does "No guest pass".
        enter(activity, "guestPassTextField", "NOPASS1")
        tap(activity, "submitButton")
        val refusal = "This guest pass code is not valid here"
        // The refusal comes back from the service, so the wait polls the composed texts until it
        // appears.
        AppLauncher.settle { refusal in AppLauncher.composedTexts(activity) }
        assertTrue(AppLauncher.composedTexts(activity).toString(), refusal in AppLauncher.composedTexts(activity))
        enter(activity, "guestPassTextField", "GUEST2030")
        tap(activity, "submitButton")
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandCreationFragment }
        assertEquals(R.id.onDemandCreationFragment, navController.currentDestination?.id)
        // Popping goes back to the guest pass step, where the no-pass path is tried next.
        navController.popBackStack()
        AppLauncher.settle { node(activity, "noGuestPassButton") != null }
        tap(activity, "noGuestPassButton")
        AppLauncher.settle { navController.currentDestination?.id == R.id.onDemandCreationFragment }
        assertEquals(R.id.onDemandCreationFragment, navController.currentDestination?.id)
    }

    private fun enter(activity: Activity, tag: String, text: String) {
        // node!! and action!! fail the test at once if the tag or the SetText action is absent.
        node(activity, tag)!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        AppLauncher.settle { true }
    }

    private fun tap(activity: Activity, tag: String) {
        // Unlike enter, no settle follows; each caller waits on its own condition afterwards.
        node(activity, tag)!!.config[SemanticsActions.OnClick].action!!()
    }

    /** The Compose node that carries [tag]. */
    private fun node(activity: Activity, tag: String) = AppLauncher.composeNodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
}
