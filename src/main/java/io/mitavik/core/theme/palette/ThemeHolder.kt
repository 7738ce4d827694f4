package io.mitavik.core.theme.palette

import io.mitavik.core.theme.AppColors
import io.mitavik.core.theme.defaultColors

/**
 * As a top-level val, this is set once, when this file's properties are first read.
 */
val scheme: AppColors = DefaultColorPalette.defaultColors

private val defaultThemeColors = defaultColors
