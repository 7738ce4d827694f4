/*
 * Returns the first searchDisplayCount location results from the captured state, or every result
 * if fewer exist.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

private class FilteredLocationResults(
  private val state: SearchReservationsViewState,
) : () -> List<PlaceItem> {
  override fun invoke(): List<PlaceItem> = state.searchLocationsResults.take(
    state.searchDisplayCount)
}
