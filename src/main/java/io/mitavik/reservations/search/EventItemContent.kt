/*
 * Draws one row of the event results list. It takes the event at the given index and makes the row
 * clickable, so a tap passes that event to the selection callback. The row shows the event's
 * image, alt text, name, a venue line and the formatted date.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.mitavik.reservations.search.components.eventListItem
import search2.PlaceItem
import search2.PlaceItem.EventItem

// Clickable row for one event search result.
internal class EventItemContent(private val items: List<EventItem>, private val selectEventSearchResultAction: (PlaceItem) -> Unit) {
    @Composable
    public fun invoke(
        itemsIndexed: LazyItemScope,
        index: Int,
    ) {
        val rowResult = items.get(index)
        Row(modifier = Modifier.clickable(onClick = {
            selectEventSearchResultAction.invoke(rowResult)
        }), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The venue line joins two fields: for example, "Hall" and "19:00" become "Hall at
            // 19:00".
            eventListItem(
                rowResult.imageUrl,
                rowResult.imageAltText,
                rowResult.name,
                rowResult.venueName + " at " + rowResult.eventStartTime,
                rowResult.formattedDate
            )
        }
    }
}
