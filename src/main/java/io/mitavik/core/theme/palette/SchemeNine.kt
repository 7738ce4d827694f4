/*
 * Maps ColorPaletteEleven into BaseColorPalette, giving primary and secondary the same value,
 * color1.
 */
package io.mitavik.core.theme.palette

public class SchemeNine : BaseColorPalette(
  primary = ColorPaletteEleven.color1,
  primaryVariant = ColorPaletteEleven.color2,
  secondary = ColorPaletteEleven.color1,
  secondaryVariant = ColorPaletteEleven.color4,
  accent = ColorPaletteEleven.color3,
)
