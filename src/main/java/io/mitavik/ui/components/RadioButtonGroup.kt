package io.mitavik.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.mitavik.core.theme.AppTheme

/**
 * One choice of a radio group: its id, a title and a subtitle. An invalid choice is drawn in the
 * error colour.
 */
data class ImageMetadata(
    val id: Int,
    val title: String,
    val subtitle: String = "",
    val isValid: Boolean = true,
)

/**
 * Shows the first itemsShowLimit items as radio rows, the one whose id is selectedValue checked.
 * A tap reports the item's id and its position in items.
 */
@Composable
fun RadioButtonGroup(
    items: List<ImageMetadata>,
    itemsShowLimit: Int,
    selectedValue: Int,
    onSelect: (Int, Int) -> Unit,
) {
    Column {
        items.take(itemsShowLimit).forEachIndexed { position, item ->
            val selected = item.id == selectedValue
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = selected, onClick = { onSelect(item.id, position) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = selected,
                    onClick = { onSelect(item.id, position) },
                    colors = RadioButtonDefaults.colors(selectedColor = AppTheme.colors.materialColors.primary),
                )
                Column {
                    val color = if (item.isValid) AppTheme.colors.standardTextColor else AppTheme.colors.materialColors.error
                    Text(text = item.title, color = color, style = AppTheme.typography.materialTypography.body1)
                    if (item.subtitle.isNotEmpty()) {
                        Text(text = item.subtitle, color = AppTheme.colors.hintTextColor, style = AppTheme.typography.materialTypography.body2)
                    }
                }
            }
        }
    }
}
