/*
 * Holds the currently selected AppColors and mirrors its Material slots, plus
 * onPrimaryVariantTextColor, into mutable Color fields. applyPalette picks the palette for an
 * AppColorPalette value, then refresh copies the chosen colors into those fields. The constructor
 * runs the same path once for the starting palette, and callers such as EditableColorPalette read
 * the fields afterwards.
 */
package io.mitavik.core.theme.palette

import androidx.compose.ui.graphics.Color

class ColorState(defaultAppColorPalette: AppColorPalette) {
    /**
     * Starting colors. DEBUG at construction keeps them, so the result matches MITAVIK.
     */
    private var colors = SchemeTwo().buttonDestructive

    /**
     * Kotlin runs init blocks and property initializers in source order. This block therefore runs
     * after colors is set but before the Color fields below are initialized. Those initializers
     * then reread colors, which already holds the applied palette, so both paths leave the same
     * values.
     */
    init {
        applyPalette(defaultAppColorPalette)
    }

    fun applyPalette(appColorPalette: AppColorPalette) {
        // The when expression has no else branch, so it compiles only while its cases cover every
        // AppColorPalette value, and a new value needs a branch here. Each branch builds a fresh
        // scheme object just to read its AppColors.
        colors = when(appColorPalette) {
            // DEBUG keeps the colors that are currently applied
            AppColorPalette.DEBUG -> colors
            AppColorPalette.FWPARK -> SchemeOne().buttonDestructive
            AppColorPalette.MITAVIK -> SchemeTwo().buttonDestructive
            AppColorPalette.GOMOBILEPGH -> SchemeThree().buttonDestructive
            AppColorPalette.HOUSTON -> SchemeFour().buttonDestructive
            AppColorPalette.MKEPARK -> SchemeFive().buttonDestructive
            AppColorPalette.MPLSPARKING -> SchemeSix().buttonDestructive
            AppColorPalette.METERUP -> SchemeSeven().buttonDestructive
            AppColorPalette.PARK915 -> SchemeEight().buttonDestructive
            AppColorPalette.PARKBOSTON -> SchemeNine().buttonDestructive
            AppColorPalette.PARKCOLUMBUS -> SchemeTen().buttonDestructive
            AppColorPalette.PARKDSM -> SchemeEleven().buttonDestructive
            AppColorPalette.PARKING717 -> SchemeTwelve().buttonDestructive
            AppColorPalette.PARKLANCASTER -> SchemeThirteen().buttonDestructive
            AppColorPalette.PARKLOUIE -> SchemeFourteen().buttonDestructive
            AppColorPalette.CHARLOTTE -> SchemeFifteen().buttonDestructive
        }
        // Without this call, the public fields would keep the previous palette's colors, since
        // nothing else copies them from colors.
        refresh()
    }

    private fun refresh() {
        primary = colors.materialColors.primary
        primaryVariant = colors.materialColors.primaryVariant
        secondary = colors.materialColors.secondary
        secondaryVariant = colors.materialColors.secondaryVariant
        onPrimary = colors.materialColors.onPrimary
        onSecondary = colors.materialColors.onSecondary
        background = colors.materialColors.background
        surface = colors.materialColors.surface
        onBackground = colors.materialColors.onBackground
        onSurface = colors.materialColors.onSurface
        error = colors.materialColors.error
        onError = colors.materialColors.onError
        // highlight takes onPrimaryVariantTextColor, which BaseColorPalette fills from accent, so
        // it comes back as EditableColorPalette's accent.
        highlight = colors.onPrimaryVariantTextColor
    }

    var primary: Color = colors.materialColors.primary
    var primaryVariant: Color = colors.materialColors.primaryVariant
    var secondary: Color = colors.materialColors.secondary
    var secondaryVariant: Color = colors.materialColors.secondaryVariant
    var onPrimary: Color = colors.materialColors.onPrimary
    var onSecondary: Color = colors.materialColors.onSecondary
    var background: Color = colors.materialColors.background
    var surface: Color = colors.materialColors.surface
    var onBackground: Color = colors.materialColors.onBackground
    var onSurface: Color = colors.materialColors.onSurface
    var error: Color = colors.materialColors.error
    var onError: Color = colors.materialColors.onError
    var highlight: Color = colors.onPrimaryVariantTextColor
}
