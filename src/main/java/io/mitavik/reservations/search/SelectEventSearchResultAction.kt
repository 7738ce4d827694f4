/*
 * Handles a chosen event result: it sends SelectSearchEventsResult with that item to the view
 * model, then clears focus. Calling invoke and calling selectResult have the same effect, and the
 * view model is read from the fragment on each call.
 */
package io.mitavik.reservations.search

import androidx.compose.ui.focus.FocusManager
import search2.PlaceItem

private class SelectEventSearchResultAction(
  private val fragment: SearchReservationsFragment,
  private val focusManager: FocusManager,
) : (PlaceItem) -> Unit {
  fun selectResult(it: PlaceItem) {
    fragment.viewModel.onAction(SearchReservationsAction.SelectSearchEventsResult(it))
    focusManager.clearFocus()
  }

  override fun invoke(p1: PlaceItem) = selectResult(p1)
}
