package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

object UnorderedListFormatter {

    private val asteriskItemPattern = Regex("((\n|^)\\* )(.*)")
    private val dashItemPattern = Regex("((\n|^)- )(.*)")
    private val unorderedBlockPattern = Regex("<unordered>.*?</unordered>")

    /**
     * Replaces internal unordered list tags with HTML <ul> and <li> tags so they can be converted
     */
    fun convertToHtml(s: String): String {
        return s
                .findAndReplace(unorderedBlockPattern, "<ul>", "</ul>", 0)
                .replace("<unordered>", "<li>")
                .replace("</unordered>", "</li>")
                .replace("</ul><ul>", "")
    }

    /**
     * Wraps all Markdown unordered list elements like * item or - item with <unordered></unordered> tags
     */
    fun wrapUnorderedItems(s: String): String {
        return s.findAndReplace(asteriskItemPattern, "<unordered>", "</unordered>", 3)
                .findAndReplace(dashItemPattern, "<unordered>", "</unordered>", 3)
    }

    /**
     * Removes the `<br/>` linebreaks between directly adjacent unordered items
     * so they end up in the same list.
     */
    fun mergeAdjacentLists(input: String): String {
        return input.replace("</unordered><br/><unordered>", "</unordered><unordered>")
    }
}
