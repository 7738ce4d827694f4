/*
 * Fills BaseColorPalette's four brand slots and accent from SchemeFifteenColors, with surfaceColor
 * as the accent and errorColor as secondaryVariant.
 */
package io.mitavik.core.theme.palette

class SchemeFifteen: BaseColorPalette(
    primary = SchemeFifteenColors.primaryColor,
    primaryVariant  = SchemeFifteenColors.secondaryColor,
    secondary = SchemeFifteenColors.tertiaryColor,
    secondaryVariant = SchemeFifteenColors.errorColor,
    accent = SchemeFifteenColors.surfaceColor
)
