/*
 * Provides one fixed AppColors value, built once on first access to the object and unaffected by
 * ColorState or applyPalette. It repeats by hand the layout that BaseColorPalette builds rather
 * than subclassing it. Edits to BaseColorPalette's fixed fields or defaults therefore do not reach
 * this value, and keeping the two in step means copying such edits here.
 */
package io.mitavik.core.theme.palette

import androidx.compose.material.lightColors
import io.mitavik.core.theme.AppColors
import io.mitavik.core.theme.PrimitiveColors

/**
 * Same fixed fields as BaseColorPalette.buttonDestructive, with the Material slots and
 * onPrimaryVariantTextColor from ColorPaletteFive. lightColors marks the palette as light.
 * surfaceDivider is black at 12% alpha (0.12 × 255 ≈ 31).
 */
object DefaultColorPalette {
    /**
     * The ColorPaletteFive entries map to roles the same way SchemeTwelve maps ColorPaletteOne:
     * color1 to primary, color2 to primaryVariant, color4 to secondary, color5 to
     * secondaryVariant, and color3 to onPrimaryVariantTextColor rather than to a Material slot.
     */
    val defaultColors = AppColors(
        materialColors = lightColors(
            primary = ColorPaletteFive.color1,
            primaryVariant = ColorPaletteFive.color2,
            secondary = ColorPaletteFive.color4,
            secondaryVariant = ColorPaletteFive.color5,
            onPrimary = PrimitiveColors.white,
            onSecondary = PrimitiveColors.white,
            background = PrimitiveColors.white,
            surface = PrimitiveColors.white,
            error = PrimitiveColors.cream,
            onBackground = PrimitiveColors.slate,
            onSurface = PrimitiveColors.slate,
            onError = PrimitiveColors.white
        ),
        markerTextColor = PrimitiveColors.white,
        standardTextColor = PrimitiveColors.black,
        onPrimaryVariantTextColor = ColorPaletteFive.color3,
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
}
