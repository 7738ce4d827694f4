/*
 * Converts Markdown to HTML by passing the string through a fixed chain of steps, each taking the
 * previous step's output. Links are escaped first so that later bold, italic and underline passes
 * skip URL characters. List items are wrapped in temporary tags, merged once newlines become
 * `<br/>`, and then turned into HTML lists.
 */
package cx.ujet.android.markdown

import cx.ujet.android.markdown.types.BoldFormatter
import cx.ujet.android.markdown.types.ItalicFormatter
import cx.ujet.android.markdown.types.LineBreakFormatter
import cx.ujet.android.markdown.types.Link
import cx.ujet.android.markdown.types.ListTagConverter
import cx.ujet.android.markdown.types.OrderedListFormatter
import cx.ujet.android.markdown.types.UnderlineFormatter
import cx.ujet.android.markdown.types.UnorderedListFormatter

object UjetMarkdown {
    /**
     * Replaces every match of [needle] with the text of [captureGroup]
     * wrapped in [openReplacement] and [closeReplacement]
     */
    fun String.findAndReplace(needle: Regex, openReplacement: String, closeReplacement: String, captureGroup: Int = 2): String {
        return needle.replace(this) {
            // Only the chosen group is kept, so the delimiter groups 1 and 3 are dropped, while
            // group 0 keeps the whole match.
            openReplacement + it.groups[captureGroup]?.value + closeReplacement
        }
    }

    /**
     * Converts Markdown into HTML. If conversion fails, the input is returned unchanged.
     */
    fun markdownToHtml(markdown: String) : String {
        try {
            val formatted = Link.parseLinks(markdown)
            val formatted2 = BoldFormatter.applyBold(formatted)
            // List items are wrapped before newlines become `<br/>`, because the item patterns
            // anchor on `\n` or the start of input.
            val formatted3 = OrderedListFormatter.wrapOrderedItems(formatted2)
            val formatted4 = UnderlineFormatter.applyUnderline(formatted3)
            val formatted5 = UnorderedListFormatter.wrapUnorderedItems(formatted4)
            val formatted6 = ItalicFormatter.applyItalic(formatted5)
            val formatted7 = LineBreakFormatter.convertNewlines(formatted6)
            // This runs after convertNewlines because it removes the exact `<br/>` between
            // adjacent items, so "1. a\n2. b" becomes one list.
            val formatted8 = ListTagConverter.mergeLists(formatted7)
            val formatted9 = UnorderedListFormatter.convertToHtml(formatted8)
            val formatted10 = OrderedListFormatter.convertToHtml(formatted9)
            return ListTagConverter.tagListElements(formatted10)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception returns the raw input, not a partly converted string.
            return markdown
        }
    }
}
