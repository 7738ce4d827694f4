/*
 * Color constants for SchemeFifteen, which places them into palette roles that differ from these
 * names.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

object SchemeFifteenColors {
    val primaryColor = Color(0xFF24824B)
    val secondaryColor = Color(0xFF509B6F)
    val surfaceColor = Color(0xFF003E64)
    val tertiaryColor = Color(0xFF324BD5)
    val errorColor = Color(0xFF000025)
}
