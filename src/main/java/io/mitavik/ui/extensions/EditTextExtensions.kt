/*
 * Editor-action helpers. All three public functions install the same listener, which calls func
 * for the given IME action or for a hardware Enter press.
 */
package io.mitavik.ui.extensions

import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

fun EditText.onEditorAction(imeAction: Int, func: () -> Unit) =
    setOnEditorActionListener { view, actionId, event ->
        handleEditorAction(imeAction, func, view, actionId, event)
    }

fun EditText.setOnImeAction(imeAction: Int, func: () -> Unit) = onEditorAction(imeAction, func)

fun EditText.setOnSearchAction(imeAction: Int, func: () -> Unit) = onEditorAction(imeAction, func)

private fun handleEditorAction(
    imeAction: Int,
    func: () -> Unit,
    view: TextView,
    actionId: Int,
    event: KeyEvent?
): Boolean {
    if (imeAction == actionId ||
        (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
    ) {
        func()
    }
    // Returns true in every case, so each editor action is marked as handled even when func did
    // not run.
    return true
}
