/*
 * Turns template text with {{link | label}} markers into a SpannableStringBuilder. Each marker is
 * replaced by its trimmed label. When the link, with whitespace removed, matches a web URL, the
 * label also becomes a blue, underlined, clickable span. Clicking opens the link in a browser and,
 * when a campaign id was given, reports the click to the chat manager first. The object-level
 * format only delegates to a shared Formatter.
 */
package co.lorbemex.android

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.View

object LinkTextUtils {
    @JvmField val formatter = Formatter()

    fun format(template: String, context: Context, campaignId: String?): SpannableStringBuilder {
        return formatter.format(template, context, campaignId)
    }

    class Formatter {
        fun format(
            template: String,
            context: Context,
            campaignId: String?
        ): SpannableStringBuilder {

            // message keeps the spans, and copied is a plain copy that receives the same
            // replacements, so the indices found in copied stay valid for message.
            val message = SpannableStringBuilder(template)
            val copied = StringBuilder(template)

            // Each pass removes one marker, so the loop ends once no ordered {{, " | ", }} triple
            // is left.
            while (hasLinkTemplate(copied.toString())) {
                val start = copied.indexOf("{{")
                val mid = copied.indexOf(" | ")
                val end = copied.indexOf("}}")
                // For example, in Go {{<link> | Help}} the text between {{ and " | " becomes the
                // link, and message turns into Go Help, with the spans covering the 4 characters
                // from index 3.
                val link = copied.substring(start + 2, mid).filterNot {
                    it.isWhitespace()
                }
                val label = copied.substring(mid + 2, end).trim()
                // Replacing the whole marker, through end + 2, means start now points at the first
                // character of the label.
                copied.replace(start, end + 2, label)
                message.replace(start, end + 2, label)

                // Labels whose link is not a web URL still lose their marker, but they stay plain
                // text.
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    message.setSpan(
                        LinkClickableSpan(link, campaignId, context),
                        start,
                        start + label.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Color it as a link
                    val linkColor = ForegroundColorSpan(Color.BLUE)
                    message.setSpan(
                        linkColor,
                        start,
                        start + label.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val underline = UnderlineSpan()
                    message.setSpan(
                        underline,
                        start,
                        start + label.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            return message
        }

        /**
         * Only the first occurrence of each token counts, and they must appear in the order {{, "
         * | ", }}, otherwise the result is false.
         */
        fun hasLinkTemplate(message: String): Boolean {
            val start = message.indexOf("{{")
            val end = message.indexOf("}}")
            val mid = message.indexOf(" | ")
            return start != -1 && mid != -1 && end != -1 && start < mid && mid < end
        }

        /**
         * The label parameter receives the campaign id from format, and it is used only as the
         * tracking label.
         */
        class LinkClickableSpan internal constructor(
            private val url: String,
            private val label: String?,
            private val context: Context
        ) : ClickableSpan() {

            override fun onClick(view: View) {
                var href = url
                if (!href.startsWith("http://") && !href.startsWith("https://")) {
                    href = "http://$href"
                }
                if (!label.isNullOrEmpty()) {
                    val chatManager = ServiceLocator.getChatManager(context)
                    chatManager.trackLink(href, label)
                }

                // Intent to open browser
                val openURL = Intent(Intent.ACTION_VIEW, Uri.parse(href))
                // The new-task flag is needed because context may not be an Activity.
                openURL.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // When no app can open the link, the exception is swallowed and the click does
                // nothing.
                try {
                    context.startActivity(openURL)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can handle this link.
                }
            }
        }
    }
}
