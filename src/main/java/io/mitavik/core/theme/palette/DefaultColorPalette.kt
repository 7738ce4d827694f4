package io.mitavik.core.theme.palette

import androidx.compose.material.lightColors
import io.mitavik.core.theme.AppColors
import io.mitavik.core.theme.PrimitiveColors

/**
 * Same fixed fields as BaseColorPalette.buttonDestructive, with the Material slots and
 * onPrimaryVariantTextColor from ColorPaletteFive. lightColors marks the palette as light.
 * tileUnselectedColor is black at 12% alpha (0.12 × 255 ≈ 31).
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
    onPrimaryTextColor = PrimitiveColors.white,
    onPrimarySelectedTextColor = PrimitiveColors.black,
    onPrimaryVariantTextColor = ColorPaletteFive.color3,
    onSecondaryTextColor = PrimitiveColors.indigo,
    onSecondarySelectedTextColor = PrimitiveColors.black,
    onSecondaryVariantTextColor = PrimitiveColors.teal,

    planPeakColor = PrimitiveColors.cream,
    planLateColor = PrimitiveColors.slate,
    borderColor = PrimitiveColors.black,
    cardBackgroundColor = PrimitiveColors.white,
    warningColor = PrimitiveColors.orange,
    dangerColor = PrimitiveColors.red,
    infoColor = PrimitiveColors.blue,
    tileUnselectedColor = PrimitiveColors.black.copy(alpha = 0.12f),
    redRenewColor = PrimitiveColors.grey,
    receiptCardBlue = PrimitiveColors.blue,
    zoneSelectedColor = PrimitiveColors.teal,

    buttonTransparent = PrimitiveColors.white,
    secondaryButton = PrimitiveColors.transparentBlack,
    linkPrimary = PrimitiveColors.black,
    linkPrimaryHover = PrimitiveColors.navy,
    linkTertiary = PrimitiveColors.steel
)
