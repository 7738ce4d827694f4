/*
 * Builds a BaseColorPalette from ColorPaletteTwo, so it carries the same colors as SchemeEight.
 */
package io.mitavik.core.theme.palette

public class SchemeOne : BaseColorPalette(
  primary = ColorPaletteTwo.color1,
  primaryVariant = ColorPaletteTwo.color2,
  secondary = ColorPaletteTwo.color4,
  secondaryVariant = ColorPaletteTwo.color5,
  accent = ColorPaletteTwo.color3,
)
