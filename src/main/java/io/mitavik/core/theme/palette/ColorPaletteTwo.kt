/*
 * Five fixed, opaque ARGB colors for SchemeOne; ColorPaletteTen repeats the same five values.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteTwo {
  val color1 = Color(0xFF25446F)
  val color2 = Color(0xFF4C74A8)
  val color3 = Color(0xFF00224D)
  val color4 = Color(0xFF7E7567)
  val color5 = Color(0xFF000025)
}
