/*
 * Binds one venue item to a selection callback, producing a no-argument click handler that
 * forwards that venue.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

internal class VenueClickAction(
    private val selectVenueSearchResultAction: (PlaceItem) -> Unit,
    private val venue: PlaceItem,
) : () -> Unit {

    override fun invoke() {
        selectVenueSearchResultAction(venue)
    }
}
