/*
 * Adapts a venue-selection callback into a one-argument function object, where invoking it or
 * calling selectVenueResult forwards the item unchanged.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

internal class SelectVenueResult(
    private val selectVenueSearchResultAction: (PlaceItem) -> Unit,
) : (PlaceItem) -> Unit {

    fun selectVenueResult(rowResult: PlaceItem) {
        selectVenueSearchResultAction(rowResult)
    }

    override fun invoke(p1: PlaceItem) = selectVenueResult(p1)
}
