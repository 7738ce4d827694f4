package io.mitavik.killswitchupdate

import androidx.activity.ComponentActivity
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.configstore.providers.LaunchDarklyConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The maintenance gates from the start: the forced update and the kill switch that the splash routes to. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class MaintenanceGatesTest {

    @Test
    fun anAppBelowTheMinimumVersionStaysOnTheUpdateScreenWhenBackIsPressed() {
        ConfigBehavior.setFeatureOverride(FeatureFlag.MAINTENANCE_UPDATE_ENABLED, true)
        ConfigBehavior.setStringOverride(StringField.VERSION_MINIMUM, "2.0")
        val activity = AppLauncher.launch() as ComponentActivity
        val navController = AppLauncher.navController(activity)
        assertEquals(R.id.forceUpdateFragment, navController.currentDestination?.id)

        activity.onBackPressedDispatcher.onBackPressed()
        AppLauncher.settle { true }
        assertFalse(activity.isFinishing)
        assertEquals(R.id.forceUpdateFragment, navController.currentDestination?.id)
    }

    @Test
    fun aKillSwitchTurnedOffAfterTheScreenResumedAgainLeavesItOnce() {
        val app = RuntimeEnvironment.getApplication()
        ConfigBehavior.setFeatureOverride(FeatureFlag.MAINTENANCE_UPDATE_ENABLED, true)
        ConfigBehavior.setFeatureOverride(FeatureFlag.KILL_SWITCH_ENABLED, true)
        val activity = AppLauncher.launch()
        assertEquals(R.id.killSwitchFragment, AppLauncher.navController(activity).currentDestination?.id)
        // LaunchDarkly, whose flag the screen follows from its next resume, delivers the kill switch, and later its end.
        val launchDarkly = LaunchDarklyConfigProvider(false, app, app.getSharedPreferences("config.behavior", 0), "key")
        launchDarkly.putValues(mapOf(FeatureFlag.KILL_SWITCH_ENABLED.key to true))
        ConfigBehavior.addProvider(launchDarkly)
        repeat(2) { AppLauncher.controller.pause().resume() }
        val started = { generateSequence { shadowOf(app).nextStartedActivity }.count() }
        started()

        launchDarkly.putValues(mapOf(FeatureFlag.KILL_SWITCH_ENABLED.key to false))
        AppLauncher.settle { true }
        // The screen is the only one left: leaving it starts the app again, once.
        assertEquals(1, started())
    }
}
