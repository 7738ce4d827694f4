/*
 * Five fixed, opaque ARGB colors, identical to ColorPaletteTwo, which SchemeEight uses for its
 * roles.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteTen {
  val color1 = Color(0xFF25446F)
  val color2 = Color(0xFF4C74A8)
  val color3 = Color(0xFF00224D)
  val color4 = Color(0xFF7E7567)
  val color5 = Color(0xFF000025)
}
