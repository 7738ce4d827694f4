/*
 * Builds a BaseColorPalette from ColorPaletteTwelve, with one palette color for each of the five
 * roles.
 */
package io.mitavik.core.theme.palette

public class SchemeTen : BaseColorPalette(
  primary = ColorPaletteTwelve.color1,
  primaryVariant = ColorPaletteTwelve.color2,
  secondary = ColorPaletteTwelve.color4,
  secondaryVariant = ColorPaletteTwelve.color5,
  accent = ColorPaletteTwelve.color3,
)
