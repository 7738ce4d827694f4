package com.mitavik.android.client.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import start.AppLauncher

/** Finding what a user sees and taps on a screen, for the screen tests of this package and below. */
object ScreenViews {
    private fun shownViews(root: View): List<View> =
        if (!root.isShown) emptyList() else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it)) } } ?: emptyList())

    /** Every shown text under [root], top to bottom. */
    fun texts(root: View): List<String> = shownViews(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** The shown view that reads [text], or the nearest of its parents that takes a tap. */
    fun tappable(root: View, text: String): View {
        var view: View = shownViews(root).filterIsInstance<TextView>().first { it.text.toString() == text }
        while (!view.hasOnClickListeners() && view !is CompoundButton && view.parent is View) view = view.parent as View
        return view
    }

    /**
     * Shown texts that only repeat their view's id in words ("button_confirm_reservation" shown as "Button confirm
     * reservation"), and shown buttons with no word.
     */
    fun labelsFromIds(root: View): List<String> = shownViews(root).filterIsInstance<TextView>().filter { it.id != View.NO_ID }.mapNotNull { view ->
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() ?: return@mapNotNull null
        val fromId = name.replace('_', ' ')
        when {
            '_' in name && view.text.toString().equals(fromId, ignoreCase = true) -> "$name: ${view.text}"
            view is Button && view !is CompoundButton && view.text.isNullOrBlank() -> "$name: no word"
            else -> null
        }
    }

    /** Picks [item] from a drop-down field as a tap on its list does. */
    fun pick(field: AutoCompleteTextView, item: String) {
        field.showDropDown()
        AppLauncher.settle { field.isPopupShowing }
        field.listSelection = (0 until field.adapter.count).first { field.adapter.getItem(it).toString() == item }
        field.performCompletion()
    }
}
