/*
 * Wraps an event selection callback as a function object that passes each row through unchanged.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

internal class SelectEventSearchResult(private val selectEventSearchResultAction: (PlaceItem) -> Unit):Function1<PlaceItem, Unit> {
    public override fun invoke(rowResult: PlaceItem) {
        selectEventSearchResultAction(rowResult)
    }
}
