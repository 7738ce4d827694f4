/*
 * Five fixed, opaque ARGB colors kept as constants, with the same values as ColorPaletteThree.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteFive {
  val color1 = Color(0xFF008A00)
  val color2 = Color(0xFFECFBE7)
  val color3 = Color(0xFF285D18)
  val color4 = Color(0xFF0E24C4)
  val color5 = Color(0xFF08167A)
}
