/*
 * Fills BaseColorPalette from ColorPaletteThirteen, with color1 and color2 as primaries, color4
 * and color5 as secondaries, and color3 as accent.
 */
package io.mitavik.core.theme.palette

public class SchemeEleven : BaseColorPalette(
  primary = ColorPaletteThirteen.color1,
  primaryVariant = ColorPaletteThirteen.color2,
  secondary = ColorPaletteThirteen.color4,
  secondaryVariant = ColorPaletteThirteen.color5,
  accent = ColorPaletteThirteen.color3,
)
