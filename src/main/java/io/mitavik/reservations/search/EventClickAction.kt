/*
 * Binds one event item to a selection callback, producing a no-argument click handler that
 * forwards that event.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

internal class EventClickAction(
    private val selectEventSearchResultAction: (PlaceItem) -> Unit,
    private val event: PlaceItem.EventItem,
) : () -> Unit {

    override fun invoke() {
        selectEventSearchResultAction(event)
    }
}
