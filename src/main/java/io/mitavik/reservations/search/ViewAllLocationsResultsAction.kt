/*
 * No-argument callback that sends LoadMoreResults to the fragment's view model when invoked.
 */
package io.mitavik.reservations.search

private class ViewAllLocationsResultsAction(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  override fun invoke() = fragment.viewModel.onAction(SearchReservationsAction.LoadMoreResults)
}
