/*
 * Holds composable lambdas as object fields, so each is created once and the same instance is
 * returned on every access; two draw h6-styled text from string resources, and one draws nothing.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme

internal object OnDemandCreationComponentsSingletons {

    /**
     * Emits no UI when invoked, for slots that must receive some content.
     */
    val placeholderContent: @Composable () -> Unit = {}

    val headingText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.heading_text),
                style = AppTheme.typography.materialTypography.h6
            )
        }

    val bodyText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.body_text),
                style = AppTheme.typography.materialTypography.h6
            )
        }
}
