package io.mitavik.core.theme.palette

public class SchemeTen : BaseColorPalette(
  primaryB03 = ColorPaletteTwelve.color1,
  primaryPB = ColorPaletteTwelve.color2,
  error = ColorPaletteTwelve.color4,
  statusTag = ColorPaletteTwelve.color5,
  rideColor = ColorPaletteTwelve.color3,
)
