/*
 * A clickable pencil icon that marks a value as editable.
 */
package io.mitavik.ondemand.views

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * modifier comes first with a default, so callers pass the rest by name. contentDescription is
 * required but may be null.
 */
@Composable
fun EditablePencilIndicator(
    modifier: Modifier = Modifier,
    contentDescription: String?,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(Icons.Filled.Edit, contentDescription = contentDescription)
    }
}
