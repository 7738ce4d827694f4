/*
 * No-argument callback that sends BackToSearch to the fragment's view model when invoked.
 */
package io.mitavik.reservations.search

private class ViewAllEventsResultsCloseAction(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  override fun invoke() = fragment.viewModel.onAction(SearchReservationsAction.BackToSearch)
}
