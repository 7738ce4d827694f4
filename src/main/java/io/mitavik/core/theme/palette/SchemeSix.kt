package io.mitavik.core.theme.palette

public class SchemeSix : BaseColorPalette(
  primaryB03 = ColorPaletteEight.color1,
  primaryPB = ColorPaletteEight.color2,
  error = ColorPaletteEight.color4,
  statusTag = ColorPaletteEight.color5,
  rideColor = ColorPaletteEight.color3,
)
