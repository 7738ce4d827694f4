/*
 * Shows a full-width set-duration button inside a vertically padded surface and calls onSet when
 * it is pressed.
 */
package io.mitavik.durationpicker.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.ActionButton
import com.mitavik.parkcolumbus.R

@Composable
fun DurationPickerSelectorActions(modifier: Modifier, onSet: () -> Unit){
    Surface(
        modifier = modifier
            .padding(vertical = AppTheme.dims.margin_md),
    ) {
        // The setDuration test tag lets UI tests find this button. Horizontal padding is applied
        // after fillMaxWidth, so the margin insets the button within the full width.
        ActionButton(
            onClick = onSet,
            modifier = Modifier
                .testTag("setDuration")
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dims.margin_md),
            text = stringResource(id = R.string.set_duration),
        )
    }
}
