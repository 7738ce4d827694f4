/*
 * Draws a full-screen box in the primary colour and sets the window's status bar to the same
 * colour.
 */
package net.cytenix.parkmobilev2

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import com.mitavik.parkcolumbus.R

/** The splash in Compose: the brand colour, also set on the status bar. */
@Composable
fun SplashScreen() {
    val color = colorResource(R.color.colorPrimary)
    val view = LocalView.current
    // SideEffect runs after each committed composition, so the window changes only then. If the
    // view's context is not an Activity, the cast yields null and nothing is set.
    SideEffect {
        @Suppress("DEPRECATION")
        (view.context as? Activity)?.window?.statusBarColor = color.toArgb()
    }
    Box(modifier = Modifier.fillMaxSize().background(color))
}
