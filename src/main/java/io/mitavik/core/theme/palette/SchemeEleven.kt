package io.mitavik.core.theme.palette

public class SchemeEleven : BaseColorPalette(
  primaryB03 = ColorPaletteThirteen.color1,
  primaryPB = ColorPaletteThirteen.color2,
  error = ColorPaletteThirteen.color4,
  statusTag = ColorPaletteThirteen.color5,
  rideColor = ColorPaletteThirteen.color3,
)
