/*
 * Draws a sheet's top edge as a full-width strip of the theme's notch height holding a small
 * rounded bar. The caller's content follows in the same column, centred horizontally.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.mitavik.core.theme.AppTheme

/**
 * A bottom sheet's body with the drag notch centred above the content.
 */
@Composable
fun bottomSheetWithNotchContent(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The strip's height comes from the theme while the bar stays fixed at 32 by 4 dp, so a
        // taller strip only adds space around the bar.
        Box(
            modifier = Modifier.fillMaxWidth().height(AppTheme.dims.bottomSheetNotchHeight),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                Modifier
                    .size(width = 32.dp, height = 4.dp)
                    .background(
                        AppTheme.colors.divider,
                        RoundedCornerShape(AppTheme.dims.bottomSheetNotchCornerRadius),
                    )
            )
        }
        // content runs in this Column's scope, so it stacks directly below the notch strip.
        content()
    }
}
