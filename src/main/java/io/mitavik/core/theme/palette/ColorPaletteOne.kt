/*
 * Five fixed, opaque ARGB colors kept together as an internal palette of constant values.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteOne {
  val color1 = Color(0xFF054F7D)
  val color2 = Color(0xFF4C71C1)
  val color3 = Color(0xFF002062)
  val color4 = Color(0xFF3974AB)
  val color5 = Color(0xFF000025)
}
