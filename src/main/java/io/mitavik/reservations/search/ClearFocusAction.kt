/*
 * No-argument callback that clears focus through the given FocusManager.
 */
package io.mitavik.reservations.search

import androidx.compose.ui.focus.FocusManager

private class ClearFocusAction(
  private val focusManager: FocusManager,
) : () -> Unit {
  override fun invoke() = focusManager.clearFocus()
}
