/*
 * Five fixed, opaque ARGB colors grouped as a palette; SchemeSix reads them for its roles.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteEight {
  val color1 = Color(0xFF55BBE6)
  val color2 = Color(0xFF73F0FF)
  val color3 = Color(0xFF008DB8)
  val color4 = Color(0xFF004B8D)
  val color5 = Color(0xFF00245C)
}
