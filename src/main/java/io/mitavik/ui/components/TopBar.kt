/*
 * Renders a flat Material top app bar whose title is a single text in the theme's toolbar style,
 * letting callers change the title color, the background and an optional leading navigation slot.
 */
package io.mitavik.ui.components

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.mitavik.core.theme.AppTheme

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = AppTheme.colors.standardTextColor,
    navigationIcon: @Composable (() -> Unit)? = null,
    backgroundColor: Color = Color.White,
) {
    // Elevation is fixed at zero, so the bar casts no shadow whatever background color the caller
    // passes.
    TopAppBar(

        title = {
            Text(
                text = text,
                color = textColor,
                style = AppTheme.typography.toolbar,
            )
        },
        modifier = modifier,
        navigationIcon = navigationIcon,
        backgroundColor = backgroundColor,
        elevation = 0.dp,
    )
}
