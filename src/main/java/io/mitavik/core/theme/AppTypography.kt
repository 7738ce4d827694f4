/*
 * Groups the Material Typography with extra named text styles; @Immutable promises Compose that
 * the instance never changes once built.
 */
package io.mitavik.core.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class AppTypography(
    val materialTypography: Typography,
    val h7: TextStyle,
    val h8: TextStyle,
    val markerTextAppearance: TextStyle,
    val toolbar: TextStyle,
    val placeholder: TextStyle
)
