/*
 * Returns the first searchDisplayCount event results from the state it was built with; for
 * example, a count of 3 over 10 events gives the first 3.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

private class FilteredEventsResults(
  private val state: SearchReservationsViewState,
) : () -> List<PlaceItem.EventItem> {
  override fun invoke(): List<PlaceItem.EventItem> = state.searchEventsResults.take(
    state.searchDisplayCount)
}
