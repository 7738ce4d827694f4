/*
 * Fills BaseColorPalette's four brand slots and accent from SchemeFourteenColors, with
 * tertiaryColor as secondary and surfaceColor as accent; the other slots keep their defaults.
 */
package io.mitavik.core.theme.palette

class SchemeFourteen: BaseColorPalette(
    primary = SchemeFourteenColors.primaryColor,
    primaryVariant  = SchemeFourteenColors.secondaryColor,
    secondary = SchemeFourteenColors.tertiaryColor,
    secondaryVariant = SchemeFourteenColors.errorColor,
    accent = SchemeFourteenColors.surfaceColor
)
