/*
 * Five fixed, opaque ARGB colors for SchemeFour, where color5 becomes the secondaryVariant.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteSix {
  val color1 = Color(0xFF054F7D)
  val color2 = Color(0xFF4379A3)
  val color3 = Color(0xFF002548)
  val color4 = Color(0xFF2152BA)
  val color5 = Color(0xFFC49100)
}
