/*
 * Five fixed, opaque ARGB colors that SchemeEleven spreads across its five BaseColorPalette roles.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteThirteen {
  val color1 = Color(0xFF005CB9)
  val color2 = Color(0xFF4C74A8)
  val color3 = Color(0xFF003488)
  val color4 = Color(0xFF00AE42)
  val color5 = Color(0xFF007D11)
}
