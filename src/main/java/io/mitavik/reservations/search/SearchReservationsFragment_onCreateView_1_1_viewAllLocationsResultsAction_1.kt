package io.mitavik.reservations.search

private class SearchReservationsFragment_onCreateView_1_1_viewAllLocationsResultsAction_1(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  /**
   * Takes no arguments; focus is left unchanged when this tap is handled.
   */
  override fun invoke() = fragment.viewModel.onAction(SearchReservationsAction.LoadMoreResults)
}
