package io.mitavik.ui.extensions

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

fun View.showSoftKeyboard() {
    requestFocusFromTouch()
    requestFocus()

    if (hasWindowFocus()) {
        showSoftKeyboardWhenFocused()
    } else {
        // Wait until the window attached to this view has gained focus
        viewTreeObserver.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        showSoftKeyboardWhenFocused()
                        // Removed after the first focus gain, so the keyboard is requested only
                        // once.
                        viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        )
    }
}

fun View.showSoftKeyboardWhenFocused() {
    if (isFocused || findFocus() != null)
        // Posted to run after pending work; focus is checked again there because it may have
        // moved.
        post { showSoftKeyboardNow() }
}

private fun View.showSoftKeyboardNow() {
    if (isFocused || findFocus() != null) {
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses findFocus because focus may sit on a child view rather than this one.
        inputMethodManager.showSoftInput(findFocus(), InputMethodManager.SHOW_IMPLICIT)
    }
}
