/*
 * Passes ColorPaletteSix colors to BaseColorPalette, whose constructor arguments set every role
 * when the object is created.
 */
package io.mitavik.core.theme.palette

public class SchemeFour : BaseColorPalette(
  primary = ColorPaletteSix.color1,
  primaryVariant = ColorPaletteSix.color2,
  secondary = ColorPaletteSix.color4,
  secondaryVariant = ColorPaletteSix.color5,
  accent = ColorPaletteSix.color3,
)
