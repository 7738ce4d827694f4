/*
 * Draws one row of the venue results list. It takes the venue at the given index and makes the
 * whole row clickable, so a tap passes that venue to the selection callback. The row shows the
 * venue's image, alt text, name and address.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.mitavik.reservations.search.components.venueListItem
import search2.PlaceItem

// Clickable row for one venue search result.
internal class VenueItemContent(private val items: List<PlaceItem>, private val selectVenueSearchResultAction: (PlaceItem) -> Unit) {
    @Composable
    public fun invoke(
        itemsIndexed: LazyItemScope,
        index: Int,
    ) {
        // The captured item is what a tap reports, and an index outside the list throws.
        val rowResult = items.get(index)
        Row(modifier = Modifier.clickable(onClick = {
            selectVenueSearchResultAction(rowResult)
        }), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            venueListItem(
                rowResult.imageUrl,
                rowResult.imageAltText,
                rowResult.name,
                rowResult.address
            )
        }
    }
}
