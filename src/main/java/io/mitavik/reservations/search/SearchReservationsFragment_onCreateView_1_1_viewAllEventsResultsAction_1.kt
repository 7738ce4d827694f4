package io.mitavik.reservations.search

private class SearchReservationsFragment_onCreateView_1_1_viewAllEventsResultsAction_1(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  /**
   * Forwards the tap to the view model with no focus change.
   */
  override fun invoke() =
    fragment.viewModel.onAction(SearchReservationsAction.ViewAllLocationsResults)
}
