package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): `mvn -B -ntp test -Dtest=AppStart` boots the app and leaves its first screen
 * in target/start/screen.png and its visible texts in target/start/texts.txt (also printed).
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = AppLauncher.launch()
        val out = File("target/start").apply { mkdirs() }
        AppLauncher.screenshot(activity, File(out, "screen.png"))
        val texts = AppLauncher.visibleTexts(activity)
        File(out, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        val destination = AppLauncher.navController(activity).currentDestination
        println("Screen: ${destination?.label ?: destination?.displayName} (target/start/screen.png)")
        texts.forEach { println("  $it") }
    }
}
