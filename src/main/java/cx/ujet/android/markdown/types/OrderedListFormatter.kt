package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

object OrderedListFormatter {

    private val orderedItemPattern = Regex("((\n|^)[0-9]+\\. )(.*)")
    private val orderedBlockPattern = Regex("<ordered>.*?</ordered>")

    /**
     * Replaces internal ordered list tags with HTML <ol> and <li> tags so they can be converted
     */
    fun convertToHtml(s: String): String {
        return s
                .findAndReplace(orderedBlockPattern, "<ol>", "</ol>", 0)
                .replace("<ordered>", "<li>")
                .replace("</ordered>", "</li>")
                .replace("</ol><ol>", "")
    }

    /**
     * Wraps all Markdown ordered list elements like 1. item with <ordered></ordered> tags
     */
    fun wrapOrderedItems(s: String): String {
        return s.findAndReplace(orderedItemPattern, "<ordered>", "</ordered>", 3)
    }

    /**
     * Removes the `<br/>` linebreaks between directly adjacent ordered items
     * so they end up in the same list.
     */
    fun mergeAdjacentLists(input: String): String {
        return input.replace("</ordered><br/><ordered>", "</ordered><ordered>")
    }
}
