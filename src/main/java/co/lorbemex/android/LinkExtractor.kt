/*
 * Collects email addresses (code 2) and then valid web URLs (code 1) from the text. All emails
 * come before all URLs, whatever their positions in the text.
 */
package co.lorbemex.android

import android.util.Patterns
import android.webkit.URLUtil

import java.util.ArrayList
import java.util.regex.Matcher

internal object LinkExtractor {
    @JvmStatic
    fun extractLinks(text: String): List<ExtractedLink> {
        val links = ArrayList<ExtractedLink>()

        var m: Matcher = Patterns.EMAIL_ADDRESS.matcher(text)
        while (m.find()) {
            val l = ExtractedLink()
            l.code = 2
            l.message = text.substring(m.start(), m.end())
            links.add(l)
        }

        val webURLinks = ArrayList<ExtractedLink>()

        m = Patterns.WEB_URL.matcher(text)
        while (m.find()) {
            val s = text.substring(m.start(), m.end())
            // Matches without a recognised scheme prefix, such as a bare domain, fail
            // URLUtil.isValidUrl and are dropped.
            if (URLUtil.isValidUrl(s)) {
                val l = ExtractedLink()
                l.code = 1
                l.message = s
                webURLinks.add(l)
            }
        }

        links.addAll(webURLinks)
        return links
    }
}
