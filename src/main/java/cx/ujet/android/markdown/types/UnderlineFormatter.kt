package cx.ujet.android.markdown.types

import cx.ujet.android.markdown.UjetMarkdown.findAndReplace

object UnderlineFormatter {

    private val doubleDashPattern = Regex("(--)(.*?)(--)")

    /**
     * Replaces Markdown underline (like --underline--) with HTML tags
     */
    fun applyUnderline(s: String): String {
        return s.findAndReplace(doubleDashPattern, "<u>", "</u>")
    }
}
