package start

import com.mitavik.parkcolumbus.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: the app boots against the services' stand-in and the splash routes a first run to its first screen. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own (its own instrumentation config), so the app singletons that the start creates don't reach other tests.
@Config(instrumentedPackages = ["start"])
class StartTest {
    @Test
    fun firstRunRoutesFromSplashToFirstScreen() {
        val activity = AppLauncher.launch()
        val destination = AppLauncher.navController(activity).currentDestination?.id
        assertTrue(destination == R.id.onboardingFragment || destination == R.id.newLocationPermissionFragment)
        assertTrue(AppLauncher.visibleTexts(activity).isNotEmpty())
    }
}
