/*
 * Turns a handful of brand colors into a full AppColors set. A subclass passes primary,
 * primaryVariant, secondary, secondaryVariant and accent, and the other Material slots default to
 * fixed PrimitiveColors. Every field outside the Material slots is fixed, except
 * onPrimaryVariantTextColor, which takes accent. The set is built once per instance, and colors()
 * hands it out.
 */
package io.mitavik.core.theme.palette

import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import io.mitavik.core.theme.AppColors
import io.mitavik.core.theme.PrimitiveColors

/**
 * The defaulted parameters can still be overridden, as EditableColorPalette does for all twelve
 * Material slots. accent has no default, so every subclass must supply it.
 */
abstract class BaseColorPalette(
    val primary: Color,
    val primaryVariant: Color,
    val secondary: Color,
    val secondaryVariant: Color,
    val onPrimary: Color = PrimitiveColors.white,
    val onSecondary: Color = PrimitiveColors.white,
    val background: Color = PrimitiveColors.white,
    val surface: Color = PrimitiveColors.white,
    val onBackground: Color = PrimitiveColors.slate,
    val onSurface: Color = PrimitiveColors.slate,
    val error: Color = PrimitiveColors.cream,
    val onError: Color = PrimitiveColors.white,
    val accent: Color) {

    /**
     * Holds the complete AppColors for this palette, and ColorState reads it directly rather than
     * through colors(). It is built during construction from the constructor's vals, so different
     * inputs need a new palette instance. lightColors marks the result as a light theme.
     */
    val buttonDestructive = AppColors(
        materialColors = lightColors(
            primary = primary,
            primaryVariant = primaryVariant,
            secondary = secondary,
            secondaryVariant = secondaryVariant,
            onPrimary = onPrimary,
            onSecondary = onSecondary,
            background = background,
            surface = surface,
            onBackground = onBackground,
            onSurface = onSurface,
            error = error,
            onError = onError
        ),
        markerTextColor = PrimitiveColors.white,
        standardTextColor = PrimitiveColors.black,
        onPrimaryVariantTextColor = accent,
        hintTextColor = PrimitiveColors.indigo,
        buttonNeutral = PrimitiveColors.black,
        buttonInformational = PrimitiveColors.teal,

        buttonDestructive = PrimitiveColors.cream,
        header8Color = PrimitiveColors.slate,
        headerSurface = PrimitiveColors.black,
        headerContent = PrimitiveColors.white,
        lightWarning = PrimitiveColors.orange,
        darkWarning = PrimitiveColors.red,
        divider = PrimitiveColors.blue,
        surfaceDivider = PrimitiveColors.black.copy(alpha = 0.12f),
        lightDivider = PrimitiveColors.grey,
        textColorVariant = PrimitiveColors.blue,
        calendarSurface = PrimitiveColors.teal,

        onCalendarSurface = PrimitiveColors.white,
        compactListItemSurface = PrimitiveColors.transparentBlack,
        onCompactListItemSurface = PrimitiveColors.black,
        currentLocationActive = PrimitiveColors.navy,
        onSurfaceVariant = PrimitiveColors.steel
    )

    /**
     * Returns the same AppColors object, built once in the constructor, on every call.
     */
    fun colors(): AppColors = buttonDestructive
}
