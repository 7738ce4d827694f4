/*
 * Provides the single AppDims instance the app uses: a fixed scale of dp values built once and
 * returned by appDims.
 */
package io.mitavik.core.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal val defaultDims: AppDims =
    AppDims(
        margin_xxs = 4.dp,
        margin_xs = 8.dp,
        margin_sm = 12.dp,
        margin_md = 16.dp,
        margin_lg = 24.dp,
        margin_xl = 32.dp,
        margin_xxl = 48.dp,
        margin_xxxl = 64.dp,
        margin_4xl = 96.dp,
        buttonHeight = 54.dp,
        buttonWidth = 48.dp,
        buttonSpinner = 28.dp,
        buttonInset = 6.dp,
        rowHeight = 56.dp,
        rowSpacing = 8.dp,
        standardRounding = 6.dp,
        largeRounding = 8.dp,
        rounding_xl = 16.dp,
        callToActionButtonBorder = 2.dp,
        bottomSheetNotchHeight = 14.dp,
        bottomSheetNotchCornerRadius = 2.dp,
        durationSelectionHeaderSpacerHeight = 1.dp,
    )

@Composable
internal fun appDims(): AppDims {
    // Returns the same shared instance on every call and reads no composition state, so every
    // caller sees identical sizes, for example a buttonHeight of 54.dp.
    return defaultDims
}
