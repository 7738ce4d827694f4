/*
 * Draws a location pin and a title in one vertically centred row, with the pin tinted in the
 * theme's active location colour.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.mitavik.core.theme.AppTheme
import io.mitavik.reservations.search.components.itemPadding

/**
 * The market the search runs in; tapping it is left to the caller's modifier.
 */
@Composable
fun CurrentLocationComponent(title: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so accessibility services read only the title text.
        Icon(Icons.Filled.LocationOn, contentDescription = null, tint = AppTheme.colors.currentLocationActive)
        // Start padding is itemPadding, which is the theme's margin_xs, and it separates the title
        // from the pin.
        Text(text = title, modifier = Modifier.padding(start = AppTheme.dims.itemPadding), style = AppTheme.typography.materialTypography.subtitle1)
    }
}
