/*
 * A fixed composable that warns, in body2 style, that vehicle info cannot be changed once a
 * session starts.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import io.mitavik.core.theme.AppTheme

internal val confirmVehicleAlertDialogLambda1: @Composable () -> Unit = {
    Text(
        text = "Make sure your vehicle info is correct. " +
            "Once your session starts, it can’t be changed.",
        style = AppTheme.typography.materialTypography.body2
    )
}
