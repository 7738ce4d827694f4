/*
 * No-argument callback that sends ClearResults to the fragment's view model when invoked.
 */
package io.mitavik.reservations.search

private class ClearQueryAction(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  override fun invoke() =
    fragment.viewModel.onAction(SearchReservationsAction.ClearResults)
}
