package io.mitavik.core.theme.palette

/**
 * ColorPaletteThree holds the same five values as ColorPaletteFive. Only this object affects
 * SchemeTwo.
 */
public class SchemeTwo : BaseColorPalette(
  primaryB03 = ColorPaletteThree.color1,
  primaryPB = ColorPaletteThree.color2,
  error = ColorPaletteThree.color4,
  statusTag = ColorPaletteThree.color5,
  rideColor = ColorPaletteThree.color3,
)
