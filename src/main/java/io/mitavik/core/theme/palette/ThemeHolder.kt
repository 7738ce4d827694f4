package io.mitavik.core.theme.palette

import io.mitavik.core.theme.AppColors
import io.mitavik.core.theme.defaultColors

/**
 * scheme is set once, when ThemeHolder is first read.
 */
object ThemeHolder {
    val scheme: AppColors = DefaultColorPalette.defaultColors

    private val defaultThemeColors = defaultColors
}
