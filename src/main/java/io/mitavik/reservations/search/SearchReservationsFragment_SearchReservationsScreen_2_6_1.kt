package io.mitavik.reservations.search

/**
 * Forwards the close callback for the full locations list unchanged.
 */
private class SearchReservationsFragment_SearchReservationsScreen_2_6_1(
  private val viewAllLocationsResultsActionClose: () -> Unit,
) : () -> Unit {
  override fun invoke() = viewAllLocationsResultsActionClose.invoke()
}
