package ui.moremenu

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * A row of the More menu: a section header or an entry that opens a screen.
 */
sealed class MoreMenuItem(val isSection: Boolean)

data class TextItem(val text: String, @ColorInt val color: Int) : MoreMenuItem(true)

data class EntryItem(val title: String, @DrawableRes val icon: Int) : MoreMenuItem(false) {
    val text: String get() = title
}
