/*
 * Color constants that SchemeFourteen assigns to palette roles; secondaryColor, for instance,
 * becomes primaryVariant.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

object SchemeFourteenColors {
    val primaryColor = Color(0xFF333895)
    val secondaryColor = Color(0xFF5130C2)
    val surfaceColor = Color(0xFF000061)
    val tertiaryColor = Color(0xFFDB3611)
    val errorColor = Color(0xFFC04328)
}
