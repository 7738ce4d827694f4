package numbering

import android.text.Editable
import app.richtext.ListSpanHelper
import app.text.PrefixLeadingMarginSpan

/**
 * Number rich text list behavior implementation.
 */
internal class NumberingWatcher : ListSpanHelper() {
    /**
     * This counter is held per watcher instance and only increases, so numbering continues across
     * every item this instance handles.
     */
    private var nextNumber = 1

    override fun onItemStart(text: Editable) {
        ensureTrailingNewline(text)

        // The number is read before the increment, so the first item is labelled 1.
        val span = NumberSpan(nextNumber)
        insertMark(text, span)
        nextNumber += 1
    }

    override fun onItemEnd(text: Editable, indent: Int) {
        ensureTrailingNewline(text)

        // Only the last NumberSpan in the whole text is replaced. When no mark exists, nothing
        // changes.
        val marks = text.getSpans(0, text.length, NumberSpan::class.java)
        val number = marks.lastOrNull()
        number?.let {
            val span = PrefixLeadingMarginSpan(
                50,
                indent,
                "${number.number}."
            )
            replaceMarkWithSpan(text, it, span)
        }
    }
}
