/*
 * Holds a single stored composable that draws the localized change-password label as bold,
 * underlined text in the theme's primary color.
 */
package io.mitavik.settings.account.ui.overview

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

/**
 * Stored once as a top-level value, so every caller shares this same lambda instance.
 */
val composableLambda: @Composable () -> Unit = @Composable {
    val changePasswordText = stringResource(R.string.change_password)
    Text(
        changePasswordText,
        color = AppTheme.colors.materialColors.primary,
        fontWeight = FontWeight.Bold,
        textDecoration = TextDecoration.Underline,
        style = AppTheme.typography.materialTypography.body1
    )
}
