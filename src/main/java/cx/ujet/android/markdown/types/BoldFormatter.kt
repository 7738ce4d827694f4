package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

object BoldFormatter {

    private val doubleAsteriskPattern = Regex("(\\*\\*)(.*?)(\\*\\*)")
    private val doubleUnderscorePattern = Regex("(__)(.*?)(__)")

    /**
     * Replaces Markdown bold (like **bold** or __bold__) with HTML tags
     */
    fun applyBold(s: String): String {
        return s.findAndReplace(doubleAsteriskPattern, "<b>", "</b>")
                .findAndReplace(doubleUnderscorePattern, "<b>", "</b>")
    }
}
