/*
 * Adds one row to a lazy list for each place result. Tapping a row passes that same PlaceItem back
 * to the caller, and locationListItem draws the row from the item's image URL, alt text, name and
 * address.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import io.mitavik.reservations.search.components.locationListItem

import search2.PlaceItem

/** One clickable row per location search result. */
fun LazyListScope.locationSearchResultItems(
    locationSearchResults: List<PlaceItem>,
    selectLocationSearchResultAction: (PlaceItem) -> Unit,
) {
    // An empty list adds no rows. With no key given, rows are tracked by their position in the
    // list.
    items(locationSearchResults) { location ->
            Row(
                modifier = Modifier.clickable {
                    selectLocationSearchResultAction.invoke(location) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                locationListItem(location.imageUrl, location.imageAltText, location.name, location.address)
            }
    }
}
