/*
 * Four fixed, opaque ARGB colors; SchemeNine reads all four and uses color1 twice.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteEleven {
  val color1 = Color(0xFF091F2F)
  val color2 = Color(0xFF4C74A8)
  val color3 = Color(0xFF000006)
  val color4 = Color(0xFF374879)
}
