package io.mitavik.core.theme.palette

public class SchemeEight : BaseColorPalette(
  primaryB03 = ColorPaletteTen.color1,
  primaryPB = ColorPaletteTen.color2,
  error = ColorPaletteTen.color4,
  statusTag = ColorPaletteTen.color5,
  rideColor = ColorPaletteTen.color3,
)
