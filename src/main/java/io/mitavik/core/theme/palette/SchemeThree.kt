package io.mitavik.core.theme.palette

public class SchemeThree : BaseColorPalette(
  primaryB03 = ColorPaletteFour.color1,
  primaryPB = ColorPaletteFour.color2,
  error = ColorPaletteFour.color4,
  statusTag = ColorPaletteFour.color5,
  rideColor = ColorPaletteFour.color3,
)
