/*
 * Listens for taps inside a pointer input scope and clears the focus manager's focus on each tap,
 * suspending until the pointer input coroutine is cancelled.
 */
package io.mitavik.reservations.search

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.clearFocusOnTap(
    focusManager: FocusManager,
) {
    detectTapGestures(
        onTap = { focusManager.clearFocus() },
    )
}
