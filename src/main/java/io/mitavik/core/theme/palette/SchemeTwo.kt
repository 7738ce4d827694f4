/*
 * Builds a BaseColorPalette from ColorPaletteThree, passing color3 as the accent color.
 */
package io.mitavik.core.theme.palette

public class SchemeTwo : BaseColorPalette(
  primary = ColorPaletteThree.color1,
  primaryVariant = ColorPaletteThree.color2,
  secondary = ColorPaletteThree.color4,
  secondaryVariant = ColorPaletteThree.color5,
  accent = ColorPaletteThree.color3,
)
