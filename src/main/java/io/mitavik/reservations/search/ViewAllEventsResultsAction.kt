/*
 * No-argument callback that sends ViewAllLocationsResults to the fragment's view model when
 * invoked.
 */
package io.mitavik.reservations.search

private class ViewAllEventsResultsAction(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  override fun invoke() =
    fragment.viewModel.onAction(SearchReservationsAction.ViewAllLocationsResults)
}
