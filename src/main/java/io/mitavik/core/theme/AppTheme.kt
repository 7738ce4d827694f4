/*
 * Provides the app's colors, dimensions, typography and shapes to a Compose tree through static
 * composition locals. It also passes them into MaterialTheme so stock Material components match.
 * The AppTheme function supplies the values and the AppTheme object reads them back inside
 * composables.
 */
package io.mitavik.core.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Changing a value held by a static local recomposes the whole subtree under the provider rather
 * than only its readers. The fallbacks here apply when a value is read outside AppTheme.
 */
val LocalAppColors = staticCompositionLocalOf { fallbackColors() }
val LocalAppDims = staticCompositionLocalOf { defaultDims }
val LocalAppTypography = staticCompositionLocalOf { AppTypographyDefaults.defaultTypography }
val LocalAppShapes = staticCompositionLocalOf { defaultAppShapes() }

/**
 * Default arguments are evaluated in order, so typography and shapes are built from whatever dims
 * and colors were passed in.
 */
@Composable
fun AppTheme(
    dims: AppDims = appDims(),
    colors: AppColors = appColors(AppColorUtils.determinePalette(), isSystemInDarkTheme()),
    typography: AppTypography = AppTypographyDefaults.createAppTypography(dims, colors),
    shapes: AppShapes = createAppShapes(dims),
    content: @Composable () -> Unit
) {
    // This runs on every recomposition and sets the status bar to the primary color.
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(
        color = colors.materialColors.primary
    )

    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppDims provides dims,
        LocalAppTypography provides typography,
        LocalAppShapes provides shapes
    ) {
        MaterialTheme(
            colors = colors.materialColors,
            typography = typography.materialTypography,
            shapes = shapes.materialShapes,
            content = content
        )
    }
}

object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    val shapes: AppShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalAppShapes.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalAppTypography.current

    val dims: AppDims
        @Composable
        @ReadOnlyComposable
        get() = LocalAppDims.current
}

/** The theme values under the name some screens read them by. */
typealias AppThemeValues = AppTheme
