package io.mitavik.reservations.search

private class SearchReservationsFragment_onCreateView_1_1_updateQueryAction_1(
  private val fragment: SearchReservationsFragment,
) : (String) -> Unit {
  /**
   * Every text change is forwarded as-is, including empty strings; no trimming here.
   */
  override fun invoke(query: String) =
    fragment.viewModel.onAction(SearchReservationsAction.UpdateSearchQuery(query))
}
