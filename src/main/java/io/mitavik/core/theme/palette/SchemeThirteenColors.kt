/*
 * Color constants that SchemeThirteen assigns to palette roles; errorColor, for instance, becomes
 * secondaryVariant rather than the error slot.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

object SchemeThirteenColors {
    val primaryColor = Color(0xFFC63747)
    val secondaryColor = Color(0xFF425C92)
    val surfaceColor = Color(0xFF000C39)
    val tertiaryColor = Color(0xFF153361)
    val errorColor = Color(0xFFC6A722)
}
