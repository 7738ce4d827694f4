package cx.ujet.android.markdown.types

object LineBreakFormatter {

    /**
     * Converts Markdown newlines into HTML linebreaks. If the input has
     * newlines `\n`, it replaces them with linebreaks, `<br/>`
     */
    fun convertNewlines(s: String): String {
        return s.replace("\n", "<br/>")
    }
}
