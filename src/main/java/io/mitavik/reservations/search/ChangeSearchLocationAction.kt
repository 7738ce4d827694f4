/*
 * Sends RetrySearch to the fragment's view model, then clears focus, as a no-argument callback.
 */
package io.mitavik.reservations.search

import androidx.compose.ui.focus.FocusManager

private class ChangeSearchLocationAction(
  private val fragment: SearchReservationsFragment,
  private val focusManager: FocusManager,
) : () -> Unit {
  override fun invoke() {
    fragment.viewModel.onAction(SearchReservationsAction.RetrySearch)
    focusManager.clearFocus()
  }
}
