package app.richtext

import android.text.Editable
import android.text.Html
import app.masking.MaskedTextWatcher
import numbering.NumberingWatcher
import org.xml.sax.XMLReader
import java.util.Stack

/**
 * A tag handler which handles nested list tags (`ordered`/`unordered`) and their
 * `listitem` entries. Each opened list pushes a helper onto a stack; items are
 * delegated to the innermost open list.
 */
internal class ListTagHandler : Html.TagHandler {
    /**
     * Open lists as they arrive in the input stream (nesting).
     */
    private val listStack: Stack<ListSpanHelper> = Stack()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            "ordered" -> if (opening) {
                listStack.push(NumberingWatcher())
            } else {
                listStack.pop()
            }
            "unordered" -> if (opening) {
                listStack.push(MaskedTextWatcher())
            } else {
                listStack.pop()
            }
            "listitem" -> if (opening) {
                // A listitem outside any open list makes peek() throw EmptyStackException; pop()
                // does the same for an unmatched closing tag.
                listStack.peek().onItemStart(output)
            } else {
                // Position is 0 for the outermost list and 1 for a list nested inside it.
                listStack.peek().onItemEnd(output, listStack.size - 1)
            }
        }
    }
}
