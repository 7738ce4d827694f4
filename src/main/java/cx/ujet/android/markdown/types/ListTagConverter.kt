package cx.ujet.android.markdown.types

object ListTagConverter {
    /**
     * Removes the `<br/>` linebreaks between directly adjacent list items,
     * both unordered and ordered, so they are combined into one list.
     */
    fun mergeLists(s: String): String {
        val mergedBullets = UnorderedListFormatter.mergeAdjacentLists(s)
        return OrderedListFormatter.mergeAdjacentLists(mergedBullets)
    }

    /**
     * Converts `<ul>`, `<ol>` and `<li>` tags into `<unordered>`, `<ordered>` and `<listitem>`,
     * stripping any attributes the original tags had.
     */
    fun tagListElements(s: String): String {
        return s
                .replace("(?i)<ul[^>]*>".toRegex(), "<unordered>")
                .replace("(?i)</ul>".toRegex(), "</unordered>")
                .replace("(?i)<ol[^>]*>".toRegex(), "<ordered>")
                .replace("(?i)</ol>".toRegex(), "</ordered>")
                .replace("(?i)<li[^>]*>".toRegex(), "<listitem>")
                .replace("(?i)</li>".toRegex(), "</listitem>")
    }
}
