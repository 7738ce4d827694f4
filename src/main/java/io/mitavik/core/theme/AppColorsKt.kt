/*
 * Turns an AppColorPalette choice into a concrete AppColors set. appColors maps each palette to
 * one scheme class and calls its colors(). defaultColors and fallbackColors give ready-made sets
 * from DefaultColorPalette and ThemeHolder without needing a palette, and darkGreen adds a named
 * shade to Color.
 */
package io.mitavik.core.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.mitavik.core.theme.palette.AppColorPalette
import io.mitavik.core.theme.palette.DefaultColorPalette
import io.mitavik.core.theme.palette.EditableColorPalette
import io.mitavik.core.theme.palette.SchemeEight
import io.mitavik.core.theme.palette.SchemeEleven
import io.mitavik.core.theme.palette.SchemeFive
import io.mitavik.core.theme.palette.SchemeFour
import io.mitavik.core.theme.palette.SchemeNine
import io.mitavik.core.theme.palette.SchemeOne
import io.mitavik.core.theme.palette.SchemeSeven
import io.mitavik.core.theme.palette.SchemeSix
import io.mitavik.core.theme.palette.SchemeFifteen
import io.mitavik.core.theme.palette.SchemeFourteen
import io.mitavik.core.theme.palette.SchemeTen
import io.mitavik.core.theme.palette.SchemeThirteen
import io.mitavik.core.theme.palette.SchemeThree
import io.mitavik.core.theme.palette.SchemeTwelve
import io.mitavik.core.theme.palette.SchemeTwo
import io.mitavik.core.theme.palette.ThemeHolder

/**
 * Read once, when this file's top-level values are initialized, so it keeps the instance
 * DefaultColorPalette held at that moment.
 */
public val defaultColors: AppColors = DefaultColorPalette.defaultColors

@Composable
public fun appColors(colorPalette: AppColorPalette, forceDark: Boolean): AppColors {
    // The when has no else, so the compiler demands a branch for every AppColorPalette entry, and
    // a new entry fails the build until it is mapped here. Each call builds a fresh scheme object
    // before asking it for colors.
    val colors = when (colorPalette) {
        AppColorPalette.MITAVIK -> SchemeTwo().colors()
        AppColorPalette.PARKCOLUMBUS -> SchemeTen().colors()
        AppColorPalette.PARKDSM -> SchemeEleven().colors()
        AppColorPalette.PARKBOSTON -> SchemeNine().colors()
        AppColorPalette.PARK915 -> SchemeEight().colors()
        AppColorPalette.FWPARK -> SchemeOne().colors()
        AppColorPalette.GOMOBILEPGH -> SchemeThree().colors()
        AppColorPalette.METERUP -> SchemeSeven().colors()
        AppColorPalette.MKEPARK -> SchemeFive().colors()
        AppColorPalette.MPLSPARKING -> SchemeSix().colors()
        AppColorPalette.HOUSTON -> SchemeFour().colors()
        AppColorPalette.PARKING717 -> SchemeTwelve().colors()
        AppColorPalette.PARKLANCASTER -> SchemeThirteen().colors()
        AppColorPalette.PARKLOUIE -> SchemeFourteen().colors()
        AppColorPalette.CHARLOTTE -> SchemeFifteen().colors()
        // DEBUG never comes back from the package lookup. It is the only branch that uses
        // EditableColorPalette instead of a numbered scheme.
        AppColorPalette.DEBUG -> EditableColorPalette().colors()
    }
    return colors
}

internal fun fallbackColors(): AppColors {
    // Reads ThemeHolder.scheme on each call, so the result reflects what that holder has at the
    // time rather than a value fixed at startup.
    return ThemeHolder.scheme
}

/**
 * Declared on Color.Companion so that callers write Color.darkGreen(). The leading FF alpha byte
 * makes the color fully opaque.
 */
public fun Color.Companion.darkGreen(): Color {
    return Color(0xFF008A00)
}
