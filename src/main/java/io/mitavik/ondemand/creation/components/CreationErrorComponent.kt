package io.mitavik.ondemand.creation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.utils.loading.Error

/**
 * The error banner of the on-demand screens: the server's message, and a button when there is
 * something to do about it. Nothing is shown without an error.
 */
@Composable
internal fun CreationErrorComponent(error: Error?, onActionClick: (() -> Unit)?) {
    error ?: return
    Card(modifier = Modifier.fillMaxWidth().testTag("creationError"), backgroundColor = AppTheme.colors.lightWarning) {
        Column(modifier = Modifier.padding(AppTheme.dims.margin_md)) {
            Text(text = error.message, color = AppTheme.colors.darkWarning, style = AppTheme.typography.materialTypography.body2)
            onActionClick?.let {
                TextButton(onClick = it) { Text(stringResource(R.string.parking_error_button)) }
            }
        }
    }
}
