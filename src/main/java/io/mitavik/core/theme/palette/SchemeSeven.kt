/*
 * Passes ColorPaletteNine colors to BaseColorPalette, with color1 and color2 as primaries and
 * color3 as accent.
 */
package io.mitavik.core.theme.palette

public class SchemeSeven : BaseColorPalette(
  primary = ColorPaletteNine.color1,
  primaryVariant = ColorPaletteNine.color2,
  secondary = ColorPaletteNine.color4,
  secondaryVariant = ColorPaletteNine.color5,
  accent = ColorPaletteNine.color3,
)
