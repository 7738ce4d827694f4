/*
 * Maps ColorPaletteEight onto BaseColorPalette roles, using color4 and color5 as the secondary
 * pair.
 */
package io.mitavik.core.theme.palette

public class SchemeSix : BaseColorPalette(
  primary = ColorPaletteEight.color1,
  primaryVariant = ColorPaletteEight.color2,
  secondary = ColorPaletteEight.color4,
  secondaryVariant = ColorPaletteEight.color5,
  accent = ColorPaletteEight.color3,
)
