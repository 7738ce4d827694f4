/*
 * Builds a BaseColorPalette from ColorPaletteTen, with color3 as accent and color4 and color5 as
 * the secondary pair.
 */
package io.mitavik.core.theme.palette

public class SchemeEight : BaseColorPalette(
  primary = ColorPaletteTen.color1,
  primaryVariant = ColorPaletteTen.color2,
  secondary = ColorPaletteTen.color4,
  secondaryVariant = ColorPaletteTen.color5,
  accent = ColorPaletteTen.color3,
)
