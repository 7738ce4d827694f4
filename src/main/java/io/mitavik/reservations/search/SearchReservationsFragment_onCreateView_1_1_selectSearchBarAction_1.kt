package io.mitavik.reservations.search

private class SearchReservationsFragment_onCreateView_1_1_selectSearchBarAction_1(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  /**
   * Tapping the search bar resets search state; no focus change happens here.
   */
  override fun invoke() = fragment.viewModel.onAction(SearchReservationsAction.ClearSearch)
}
