/*
 * Builds the vehicle label chip: a primary-coloured surface with 14 dp rounded corners wraps a
 * padded caption, and the text uses onPrimary so it contrasts with that surface.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import androidx.compose.foundation.shape.RoundedCornerShape

// Vehicle label text shown inside the rounded chip below.
internal val vehicleDetailsLambda1: @Composable () -> Unit = {
    Text(
        modifier = Modifier.padding(
            start = 8.dp,
            top = 4.dp,
            end = 8.dp,
            bottom = 4.dp
        ),
        text = stringResource(R.string.vehicle_label),
        color = AppTheme.colors.materialColors.onPrimary,
        style = AppTheme.typography.materialTypography.caption
    )
}

/**
 * The RowScope receiver means this can only run as Row content. The Surface takes the label lambda
 * as its content, so the chip's size follows the text plus 8 dp horizontal and 4 dp vertical
 * padding.
 */
internal val vehicleDetailsLambda2: @Composable RowScope.() -> Unit = {
    Surface(
        shape = RoundedCornerShape(
            14.dp
        ),
        color = AppTheme.colors.materialColors.primary,
        content = vehicleDetailsLambda1
    )
}
