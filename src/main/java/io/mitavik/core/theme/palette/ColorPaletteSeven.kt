/*
 * Five fixed, opaque ARGB colors for SchemeFive, which takes color3 as accent and color4 as
 * secondary.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteSeven {
  val color1 = Color(0xFF233F90)
  val color2 = Color(0xFF3F5891)
  val color3 = Color(0xFF000538)
  val color4 = Color(0xFF007DB7)
  val color5 = Color(0xFF000025)
}
