package io.mitavik.reservations.search

import androidx.compose.ui.focus.FocusManager

private class SearchReservationsFragment_onCreateView_1_1_changeSearchLocationAction_1(
  private val fragment: SearchReservationsFragment,
  private val focusManager: FocusManager,
) : () -> Unit {
  override fun invoke() {
    // Every tap dispatches the retry first, then clears focus so no field stays active.
    fragment.viewModel.onAction(SearchReservationsAction.RetrySearch)
    focusManager.clearFocus()
  }
}
