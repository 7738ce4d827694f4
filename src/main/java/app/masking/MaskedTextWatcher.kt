package app.masking

import android.text.Editable
import app.richtext.ListSpanHelper
import app.text.PrefixLeadingMarginSpan

/** Turns [MaskSpan] marks into bullet spans when a list item ends. */
public class MaskedTextWatcher : ListSpanHelper() {

    /** Replaces the first [MaskSpan] mark with a bullet [PrefixLeadingMarginSpan]. */
    override fun onItemEnd(text: Editable, indent: Int) {
        ensureTrailingNewline(text)
        // Only the first mark found in the whole text is replaced; without one, no bullet is
        // added.
        val maskSpan = text.getSpans(0, text.length, MaskSpan::class.java).firstOrNull()
        if (maskSpan != null) {
            // Only indent comes from the caller; the other arguments are the same for every item.
            val bullet = PrefixLeadingMarginSpan(50, indent, "•")
            replaceMarkWithSpan(text, maskSpan, bullet)
        }
    }

    /** Inserts a [MaskSpan] mark for a new list item. */
    override fun onItemStart(text: Editable) {
        ensureTrailingNewline(text)
        insertMark(text, MaskSpan())
    }
}
