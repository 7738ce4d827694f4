/*
 * Sends SelectUpcomingEvent with the chosen event item to the view model; unlike the search-result
 * selectors, it leaves focus as it is.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

private class SelectUpcomingEventAction(
  private val fragment: SearchReservationsFragment,
) : (PlaceItem.EventItem) -> Unit {
  fun selectUpcomingEvent(it: PlaceItem.EventItem) =
    fragment.viewModel.onAction(SearchReservationsAction.SelectUpcomingEvent(it))

  override fun invoke(p1: PlaceItem.EventItem) = selectUpcomingEvent(p1)
}
