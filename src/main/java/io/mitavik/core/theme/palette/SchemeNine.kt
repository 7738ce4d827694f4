package io.mitavik.core.theme.palette

/**
 * ColorPaletteEleven has no color5. So statusTag takes color4, and error reuses color1, the same
 * color as primaryB03.
 */
public class SchemeNine : BaseColorPalette(
  primaryB03 = ColorPaletteEleven.color1,
  primaryPB = ColorPaletteEleven.color2,
  error = ColorPaletteEleven.color1,
  statusTag = ColorPaletteEleven.color4,
  rideColor = ColorPaletteEleven.color3,
)
