package io.mitavik.core.theme.palette

public class SchemeSeven : BaseColorPalette(
  primaryB03 = ColorPaletteNine.color1,
  primaryPB = ColorPaletteNine.color2,
  error = ColorPaletteNine.color4,
  statusTag = ColorPaletteNine.color5,
  rideColor = ColorPaletteNine.color3,
)
