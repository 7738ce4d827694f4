/*
 * Describes the app's size scale: a margin ladder plus fixed sizes for buttons, rows, corner
 * rounding and bottom sheets. The named spacing properties in the body are aliases onto that
 * ladder, so screens read roles while one margin value sets many of them.
 */
package io.mitavik.core.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class AppDims(
    val margin_xxs: Dp,
    val margin_xs: Dp,
    val margin_sm: Dp,
    val margin_md: Dp,
    val margin_lg: Dp,
    val margin_xl: Dp,
    val margin_xxl: Dp,
    val margin_xxxl: Dp,
    val margin_4xl: Dp,

    val buttonHeight: Dp,
    val buttonWidth: Dp,
    val buttonSpinner: Dp,
    val buttonInset: Dp,

    val rowHeight: Dp,
    val rowSpacing: Dp,

    val standardRounding: Dp,
    val largeRounding: Dp,
    val rounding_xl: Dp,
    val callToActionButtonBorder: Dp,
    val bottomSheetNotchHeight: Dp,
    val bottomSheetNotchCornerRadius: Dp,
    val durationSelectionHeaderSpacerHeight: Dp,
) {
    // Spacing read by name in screens, on the margin scale above.
    val spacing: Dp get() = margin_xs
    val itemPadding: Dp get() = margin_xs
    val verticalPadding: Dp get() = margin_xs
    val verticalSpacing: Dp get() = margin_xs
    val horizontalSpacing: Dp get() = margin_xs
    val messageSpacing: Dp get() = margin_xs
    /**
     * This is the only alias on margin_xxs. With defaultDims it is 4.dp, while the margin_xs group
     * gives 8.dp and padding gives 16.dp.
     */
    val detailSpacing: Dp get() = margin_xxs
    val itemSpacing: Dp get() = margin_sm
    val mediumSpacing: Dp get() = margin_sm
    val padding: Dp get() = margin_md
    val medium: Dp get() = margin_md
    val contentPadding: Dp get() = margin_md
    val screenPadding: Dp get() = margin_md
    val horizontalPadding: Dp get() = margin_md
    val titlePadding: Dp get() = margin_md
    val paddingLarge: Dp get() = margin_lg
    val sectionSpacing: Dp get() = margin_lg
    val headerTopPadding: Dp get() = margin_lg
    /**
     * Body getters aren't constructor parameters, so equals, hashCode and copy ignore them. For
     * example, copy(margin_xxl = 40.dp) moves this value to 40.dp.
     */
    val bottomSpacerHeight: Dp get() = margin_xxl
}
