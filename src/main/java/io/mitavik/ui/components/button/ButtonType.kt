package io.mitavik.ui.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.mitavik.core.theme.AppTheme

enum class ButtonType {
    Primary,
    Secondary,
    Neutral,
    Destructive,
    Informational;

    val color: Color
        /**
         * The getter is composable because it reads AppTheme colors; only Primary and Secondary
         * use button-specific colors.
         */
        @Composable get() = when (this) {
            Primary -> AppTheme.colors.materialColors.primary
            Secondary -> AppTheme.colors.materialColors.secondary
            Neutral -> AppTheme.colors.buttonNeutral
            Destructive -> AppTheme.colors.buttonDestructive
            Informational -> AppTheme.colors.buttonInformational
        }
}
