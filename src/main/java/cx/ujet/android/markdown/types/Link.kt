package cx.ujet.android.markdown.types

object Link {

    /**
     * This pattern matches explicit links in Markdown format.
     * It identifies patterns like [Link Name](https://link.com)
     */
    private val linkPattern = Regex("\\[(.*?)]\\((.*?)\\)")

    /**
     * This pattern matches non-explicit URLS. Beginning with http:// or https:// and
     * containing domain, TLD, and optional path.
     */
    private val urlPattern = Regex("https?://(www\\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_+.~#?&/=]*)")

    /**
     * Replaces underscores, asterisks and dashes with their HTML character codes
     * so the later Markdown steps leave them untouched.
     */
    private fun escapeChars(s: String) : String {
        return s
            .replace("_", "&#95;")
            .replace("*", "&#42;")
            .replace("-", "&#45;")
    }

    /**
     * Replaces explicit links and inline or wild-card structured links with formatted HTML
     */
    fun parseLinks(s: String) : String {
        val matchedUrls = mutableListOf<String?>()

        /**
         * Matches Markdown links. If we find a URL like that, we add it to the list of
         * matched URLs then wrap it in anchor tags and return it for HTML parsing.
         */
        val urlsReplaced = Link.linkPattern.replace(s) {
            val name = it.groups[1]?.value
            val url = it.groups[2]?.value
            matchedUrls.add(url)
            "<a href=\"%s\">%s</a>".format(url?.let { u -> escapeChars(u) }, name)
        }

        /**
         * Get wild-card URLs. If they've been converted by the "linkPattern" above,
         * we return it without modifying it. If not, we treat it as an inline URL,
         * wrapping it in anchor tags for HTML parsing.
         */
        return Link.urlPattern.replace(urlsReplaced) { matchResult ->
            val matchedUrl = matchResult.value
            if (matchedUrls.contains(matchedUrl) || urlsReplaced.startsWith("href=\"", matchResult.range.first - 6)) {
                matchedUrl
            } else {
                val escapedUrl = escapeChars(matchedUrl)
                "<a href=\"%s\">%s</a>".format(escapedUrl, escapedUrl)
            }
        }
    }
}
