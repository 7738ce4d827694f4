/*
 * Maps ColorPaletteSeven onto BaseColorPalette roles, skipping color3 for secondary and using it
 * as the accent.
 */
package io.mitavik.core.theme.palette

public class SchemeFive : BaseColorPalette(
  primary = ColorPaletteSeven.color1,
  primaryVariant = ColorPaletteSeven.color2,
  secondary = ColorPaletteSeven.color4,
  secondaryVariant = ColorPaletteSeven.color5,
  accent = ColorPaletteSeven.color3,
)
