package io.mitavik.reservations.search

/**
 * Passes the change-location tap straight to the wrapped action, unmodified.
 */
private class SearchReservationsFragment_SearchReservationsScreen_2_8_1_1(
  private val changeSearchLocationAction: () -> Unit,
) : () -> Unit {
  override fun invoke() = changeSearchLocationAction.invoke()
}
