package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

object ItalicFormatter {

    private val asteriskItalicPattern = Regex("(\\*)(.+?)(\\*)")
    private val underscoreItalicPattern = Regex("(_)(.+?)(_)")
    private val doubleUnderscorePattern = Regex("(__)(.*)(__)")

    /**
     * Replaces Markdown italic (like *italic* or _italic_) with HTML tags
     */
    fun applyItalic(s: String): String {
        return s
                .findAndReplace(asteriskItalicPattern, "<i>", "</i>")
                .findAndReplace(underscoreItalicPattern, "<i>", "</i>")

                // Text between double underscores is also wrapped in italic tags
                .findAndReplace(doubleUnderscorePattern, "<i>", "</i>")
    }
}
