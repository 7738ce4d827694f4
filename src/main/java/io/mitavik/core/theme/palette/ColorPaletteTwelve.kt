/*
 * Five fixed, opaque ARGB colors that SchemeTen uses, one for each BaseColorPalette role.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteTwelve {
  val color1 = Color(0xFF01539B)
  val color2 = Color(0xFFE5F5E4)
  val color3 = Color(0xFF000538)
  val color4 = Color(0xFFE21B23)
  val color5 = Color(0xFFFF5C4C)
}
