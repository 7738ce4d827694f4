/*
 * View and Compose helpers for the soft keyboard, animated visibility changes, plural strings and
 * localized durations. showSoftKeyboard requests focus, waits for window focus if needed, then
 * posts the showSoftInput call, checking focus again at each step. toLocalizedString walks a
 * UnitBaseTime and its chain of remainders, turning each unit into a plural phrase.
 */
package io.mitavik.ui.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import io.mitavik.ui.R
import io.mitavik.ui.view.ParkSearchBarV2View
import io.mitavik.utils.utils.UnitBaseTime
import java.util.concurrent.TimeUnit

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
                        viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        )
    }
}

fun View.showSoftKeyboardWhenFocused() {
    if (isFocused || findFocus() != null)
        // Posting defers the request until work already queued has run. Focus is checked again
        // when the request runs, since it may have moved in the meantime.
        post { showSoftKeyboardNow() }
}

private fun View.showSoftKeyboardNow() {
    if (isFocused || findFocus() != null) {
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findFocus(), InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Set Visibility
 */
fun View.setVisibilityWithTransition(visibility: Int, viewGroup: ViewGroup) {
    if (this.visibility != visibility) {
        val transition = ChangeBounds()
        transition.duration = 300
        // This call must come before the visibility change so that the 300 ms bounds animation
        // captures it. An unchanged visibility skips both.
        TransitionManager.beginDelayedTransition(viewGroup, transition)
        this.visibility = visibility
    }
}

@Composable
fun pluralStringResource(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String {
    return LocalContext.current.resources.getQuantityString(id, quantity, *formatArgs)
}

fun View.setClickableAndEnabled(clickableAndEnabled: Boolean) {
    isClickable = clickableAndEnabled
    isEnabled = clickableAndEnabled
}

@Composable
fun UnitBaseTime.toLocalizedString(): String {
    val stringBuilder = StringBuilder()

    val stringRes = when (unit) {
        TimeUnit.DAYS -> R.plurals.time_quantifier_day
        TimeUnit.HOURS -> R.plurals.time_quantifier_hour
        TimeUnit.MINUTES -> R.plurals.time_quantifier_minute
        else -> null
    }

    val localizedUnit = if (stringRes != null) {
        // baseTime serves as both the plural quantity and the format argument. A unit other than
        // days, hours or minutes yields an empty phrase.
        pluralStringResource(stringRes, baseTime, baseTime)
    } else {
        ""
    }

    stringBuilder.append(localizedUnit)

    // Recurses down the remainder chain, joining the phrases with spaces. If the plurals read like
    // "%d hours", 2 HOURS with a 30 MINUTES remainder gives "2 hours 30 minutes".
    remainder?.let { remainder ->
        stringBuilder.append(" ")
        stringBuilder.append(remainder.toLocalizedString())
    }

    return stringBuilder.toString()
}

/** Opens the search bar for typing, with the keyboard up. */
fun ParkSearchBarV2View.setupSearchBar() {
    showSearchInput()
    getSearchView().showSoftKeyboard()
}
