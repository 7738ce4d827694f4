/*
 * Supplies the rows of a lazy list as a function object over LazyListScope, so a dialog can pass
 * it directly as its list content. Each zone in the given list becomes one full-width clickable
 * row that reports that zone to the selection callback.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import io.mitavik.core.theme.AppTheme
import models.ondemand.SignageZone

/** List content of the signage zones dialog: one clickable row per zone. */
internal class SignageZonesLazyContent(
    private val signageZones: List<SignageZone>,
    private val onSelection: (SignageZone) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // No key is given, so rows are identified by position. The zones used are the list
        // captured at construction.
        lazyListScope.items(
            items = signageZones
        ) { signageZone ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelection(signageZone) }
                    .padding(vertical = AppTheme.dims.margin_sm)
            ) {
                // A zone with a null location name still gets a row. That row is empty and stays
                // tappable only through its vertical padding.
                signageZone.locationName?.let {
                    Text(
                        text = it,
                        style = AppTheme.typography.materialTypography.subtitle1.copy(
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            }
        }
    }
}
