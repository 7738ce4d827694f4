/*
 * Passes each new query string, unchanged, to the fragment's view model as UpdateSearchQuery.
 */
package io.mitavik.reservations.search

private class UpdateQueryAction(
  private val fragment: SearchReservationsFragment,
) : (String) -> Unit {
  override fun invoke(query: String) =
    fragment.viewModel.onAction(SearchReservationsAction.UpdateSearchQuery(query))
}
