/*
 * No-argument callback that sends ClearSearch to the fragment's view model when invoked.
 */
package io.mitavik.reservations.search

private class SelectSearchBarAction(
  private val fragment: SearchReservationsFragment,
) : () -> Unit {
  override fun invoke() = fragment.viewModel.onAction(SearchReservationsAction.ClearSearch)
}
