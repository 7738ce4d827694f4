/*
 * Fills BaseColorPalette from ColorPaletteFour, where color4 becomes secondary and color5 its
 * variant.
 */
package io.mitavik.core.theme.palette

public class SchemeThree : BaseColorPalette(
  primary = ColorPaletteFour.color1,
  primaryVariant = ColorPaletteFour.color2,
  secondary = ColorPaletteFour.color4,
  secondaryVariant = ColorPaletteFour.color5,
  accent = ColorPaletteFour.color3,
)
