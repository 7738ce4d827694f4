/*
 * Shows a full-width bottom sheet that asks when the user wants to park. It has a heading above a
 * primary button for parking now and a secondary button for reserving parking. The composable
 * holds no state, and each button only invokes the callback passed in, so what happens next is
 * decided by the caller.
 */
package com.mitavik.android.features.ondemand.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.PrimaryButton
import io.mitavik.ui.components.button.SecondaryButton

@Composable
fun ParkWhenBottomSheet(
    parkNowAction: () -> Unit,
    reserveParkAction: () -> Unit
) {
    // The column stacks the heading and both buttons from the top, centered horizontally, on the
    // theme background with medium padding on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.materialColors.background)
            .padding(AppTheme.dims.margin_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The heading gets extra start and end padding and a larger bottom gap, which separates it
        // from the buttons.
        Text(
            text = stringResource(id = R.string.bottomsheet_when_park_now_or_later),
            modifier = Modifier.padding(
                start = AppTheme.dims.margin_md,
                end = AppTheme.dims.margin_md,
                bottom = AppTheme.dims.margin_lg
            ),
            style = AppTheme.typography.materialTypography.h5
        )

        // Both buttons fill the width less a small horizontal inset. This one calls parkNowAction
        // on each click.
        PrimaryButton(
            onClick = { parkNowAction() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dims.margin_xs),
            text = stringResource(R.string.bottomsheet_when_park_now),
        )

        // Each click calls reserveParkAction.
        SecondaryButton(
            onClick = { reserveParkAction() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dims.margin_xs),
            text = stringResource(R.string.bottomsheet_when_reserve_parking)
        )
    }
}
