/*
 * Five fixed, opaque ARGB colors that SchemeThree maps onto its primary, secondary and accent
 * roles.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

internal object ColorPaletteFour {
  val color1 = Color(0xFF2C328C)
  val color2 = Color(0xFF5D6EC5)
  val color3 = Color(0xFF00224D)
  val color4 = Color(0xFFD0112B)
  val color5 = Color(0xFF000025)
}
