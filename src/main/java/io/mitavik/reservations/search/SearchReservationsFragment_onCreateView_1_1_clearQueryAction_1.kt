package io.mitavik.reservations.search

private class SearchReservationsFragment_onCreateView_1_1_clearQueryAction_1(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  /**
   * Clearing the query only dispatches an action; focus is left untouched here.
   */
  override fun invoke() =
    fragment.viewModel.onAction(SearchReservationsAction.ClearResults)
}
