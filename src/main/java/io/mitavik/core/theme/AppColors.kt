/*
 * Bundles every color a screen may ask for: a Material Colors set plus app-specific roles for
 * text, buttons, headers, warnings, dividers, calendar and list surfaces, and location markers.
 */
package io.mitavik.core.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * The internal constructor lets other modules read these values but not build an instance; they
 * get instances from appColors or defaultColors.
 */
public data class AppColors internal constructor(
    public val materialColors: Colors,
    public val markerTextColor: Color,
    public val standardTextColor: Color,
    public val onPrimaryVariantTextColor: Color,
    public val hintTextColor: Color,
    public val buttonNeutral: Color,
    public val buttonInformational: Color,
    public val buttonDestructive: Color,
    public val header8Color: Color,
    public val headerSurface: Color,
    public val headerContent: Color,
    public val lightWarning: Color,
    public val darkWarning: Color,
    public val divider: Color,
    public val surfaceDivider: Color,
    public val lightDivider: Color,
    public val textColorVariant: Color,
    public val calendarSurface: Color,
    public val onCalendarSurface: Color,
    public val compactListItemSurface: Color,
    public val onCompactListItemSurface: Color,
    public val currentLocationActive: Color,
    public val onSurfaceVariant: Color,
)
