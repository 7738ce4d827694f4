package app.richtext

import android.text.Editable
import android.text.Spannable
import android.text.Spanned

/**
 * Base class for classes which process nested list types (ordered/unordered).
 */
abstract class ListSpanHelper {

    companion object

    /**
     * Appends a newline unless the text is empty or already ends with one.
     */
    fun ensureTrailingNewline(text: Editable) {
        // isNotEmpty is tested first because last() throws on empty text.
        if (text.isNotEmpty() && text.last() != '\n') {
            text.append("\n")
        }
    }

    /**
     * Marks the start of an item in the list.
     */
    abstract fun onItemStart(text: Editable)

    /**
     * Marks the end of an item; [position] is the index of the enclosing list in the nesting stack.
     */
    abstract fun onItemEnd(text: Editable, position: Int)

    /**
     * Replaces a span mark with [styleSpan], covering the text from the mark to the current end.
     * Nothing is set if no text was added since the mark.
     */
    fun replaceMarkWithSpan(text: Spannable, mark: SpanMark, styleSpan: Any) {
        // Read the start before removeSpan, because getSpanStart returns -1 once the mark is gone.
        val start = text.getSpanStart(mark)
        text.removeSpan(mark)
        val end = text.length

        // With the mark at 5 and the length still 5, nothing was added, so no span is set.
        if (start != end) {
            text.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Spawns a new mark at the current position.
     */
    fun insertMark(text: Spannable, mark: SpanMark) {
        val pos = text.length
        // SPAN_MARK_MARK keeps the mark at pos while text appended later goes after it.
        text.setSpan(mark, pos, pos, Spanned.SPAN_MARK_MARK)
    }
}
