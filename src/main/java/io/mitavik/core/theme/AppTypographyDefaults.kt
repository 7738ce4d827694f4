/*
 * Builds the app's typography from a fresh Material Typography. Each extra style copies a Material
 * style and overrides its color or weight from the given colors. The default getter rebuilds the
 * whole set on every read from defaultDims and defaultColors.
 */
package io.mitavik.core.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.FontWeight

/**
 * The app's text styles: the Material defaults, plus the extra styles colored from the theme.
 */
object AppTypographyDefaults {
    val defaultTypography: AppTypography
        get() = createAppTypography(defaultDims, defaultColors)

    fun createAppTypography(dims: AppDims, colors: AppColors): AppTypography {
        val material = Typography()
        return AppTypography(
            materialTypography = material,
            h7 = material.subtitle1.copy(fontWeight = FontWeight.Bold),
            h8 = material.subtitle2.copy(color = colors.header8Color),
            markerTextAppearance = material.caption.copy(color = colors.markerTextColor, fontWeight = FontWeight.Bold),
            toolbar = material.h6.copy(color = colors.materialColors.onPrimary),
            placeholder = material.body1.copy(color = colors.hintTextColor),
        )
    }
}
