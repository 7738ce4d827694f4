/*
 * Sends RefreshSearch to the fragment's view model, then clears focus, as a no-argument callback
 * for the search screen.
 */
package io.mitavik.reservations.search

import androidx.compose.ui.focus.FocusManager

private class ExitToMapViewAction(
  private val fragment: SearchReservationsFragment,
  private val focusManager: FocusManager,
) : () -> Unit {
  override fun invoke() {
    fragment.viewModel.onAction(SearchReservationsAction.RefreshSearch)
    focusManager.clearFocus()
  }
}
