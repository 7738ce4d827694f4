/*
 * Five fixed, opaque ARGB colors that supply every role of SchemeSeven, one color per role.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteNine {
  val color1 = Color(0xFF222C6A)
  val color2 = Color(0xFF3E5893)
  val color3 = Color(0xFF00053A)
  val color4 = Color(0xFFC2271B)
  val color5 = Color(0xFF000025)
}
