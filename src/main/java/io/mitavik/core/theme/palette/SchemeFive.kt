package io.mitavik.core.theme.palette

public class SchemeFive : BaseColorPalette(
  primaryB03 = ColorPaletteSeven.color1,
  primaryPB = ColorPaletteSeven.color2,
  error = ColorPaletteSeven.color4,
  statusTag = ColorPaletteSeven.color5,
  rideColor = ColorPaletteSeven.color3,
)
