/*
 * Returns the first searchDisplayCount venue results; the state is fixed at construction, so newer
 * state needs a new instance.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

private class FilteredVenueResults(
  private val state: SearchReservationsViewState,
) : () -> List<PlaceItem> {
  override fun invoke(): List<PlaceItem> = state.searchVenuesResults.take(state.searchDisplayCount)
}
