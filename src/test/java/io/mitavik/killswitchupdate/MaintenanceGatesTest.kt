package io.mitavik.killswitchupdate

import androidx.activity.ComponentActivity
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** The maintenance gates from the start: the forced update that the splash routes to. */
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
}
