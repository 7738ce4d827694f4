package io.mitavik.core.theme.palette

/**
 * The numbering jumps by two here: SchemeFour reads ColorPaletteSix.
 */
public class SchemeFour : BaseColorPalette(
  primaryB03 = ColorPaletteSix.color1,
  primaryPB = ColorPaletteSix.color2,
  error = ColorPaletteSix.color4,
  statusTag = ColorPaletteSix.color5,
  rideColor = ColorPaletteSix.color3,
)
