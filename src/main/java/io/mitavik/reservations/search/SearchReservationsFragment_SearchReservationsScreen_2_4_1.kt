package io.mitavik.reservations.search

/**
 * Forwards a no-argument close callback unchanged and holds no state.
 */
private class SearchReservationsFragment_SearchReservationsScreen_2_4_1(
  private val viewAllEventsResultsActionClose: () -> Unit,
) : () -> Unit {
  override fun invoke() = viewAllEventsResultsActionClose.invoke()
}
