/*
 * Turns the links found in a string into tappable, blue, underlined spans on a TextView. Each link
 * from LinkExtractor is located in the text and given a click handler. The handler reports the
 * click to the chat manager when an event name is given, then opens a mail composer or a view
 * intent.
 */
package co.lorbemex.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

object TextLinkifier {

    @JvmStatic
    fun linkify(rec: TextView, text: String, eventName: String?) {
        val ss = SpannableStringBuilder(text)
        val list = LinkExtractor.extractLinks(text)
        // Holds, per link text, where to search next, so repeated links map to successive
        // occurrences: in "a.io or a.io" the first is found at 0 and the second, searched from 4,
        // at 8.
        val nextFrom = HashMap<String, Int>()

        for (link in list) {
            val linkText = link.message
            val start = text.indexOf(linkText, nextFrom[linkText] ?: 0)
            val end = start + linkText.length
            nextFrom[linkText] = end

            ss.replace(start, end, linkText)

            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val context = widget.context

                    if (!eventName.isNullOrEmpty()) {
                        val chatEvent = linkText
                        ServiceLocator.getChatManager(context).onLinkClicked(chatEvent, eventName)
                    }

                    // Code 2 marks an e-mail address
                    val openMail = link.code == 2

                    val context1 = widget.context
                    val url = link.message
                    val intent = if (openMail) {
                        // Uri.fromParts encodes the address as the scheme-specific part of a
                        // mailto URI.
                        val data = Uri.fromParts("mailto", url, null)

                        Intent(Intent.ACTION_SENDTO, data)
                            .apply {
                                putExtra(Intent.EXTRA_TEXT, "")
                            }
                    } else {
                        val data = Uri.parse(url)

                        Intent(Intent.ACTION_VIEW, data)
                    }
                    try {
                        context1.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can handle this link.
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ss.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        rec.text = ss
        rec.isClickable = true
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are styled
        // but not clickable.
        rec.movementMethod = LinkMovementMethod.getInstance()
    }
}
