/*
 * Fills BaseColorPalette's brand slots and accent from SchemeThirteenColors, using the same role
 * mapping as SchemeFourteen and SchemeFifteen.
 */
package io.mitavik.core.theme.palette

class SchemeThirteen: BaseColorPalette(
    primary = SchemeThirteenColors.primaryColor,
    primaryVariant  = SchemeThirteenColors.secondaryColor,
    secondary = SchemeThirteenColors.tertiaryColor,
    secondaryVariant = SchemeThirteenColors.errorColor,
    accent = SchemeThirteenColors.surfaceColor
)
