package io.mitavik.core.theme.palette

/**
 * SchemeOne reads ColorPaletteTwo, not ColorPaletteOne. From here on, palette numbers run ahead of
 * scheme numbers.
 */
public class SchemeOne : BaseColorPalette(
  primaryB03 = ColorPaletteTwo.color1,
  primaryPB = ColorPaletteTwo.color2,
  error = ColorPaletteTwo.color4,
  statusTag = ColorPaletteTwo.color5,
  rideColor = ColorPaletteTwo.color3,
)
