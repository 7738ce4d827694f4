/*
 * String helpers for blank and null checks, email validation, version parsing, joining a set, and
 * turning HTML into a Spannable with clickable links.
 */
package io.mitavik.utils.extensions

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import app.validation.EmailValidator
import app.version.Version

/**
 * Blank means empty or only whitespace, so "  " also becomes null.
 */
fun String.emptyToNull() = if (isBlank()) null else this

fun String?.isNotNullOrBlank(): Boolean = isNullOrBlank().not()

fun String?.isValidEmail(): Boolean = EmailValidator.isValid(this)

fun String?.isNotNullOrEmpty(): Boolean = isNullOrEmpty().not()

val String.toVersion: Version
get() = Version.parse(this)

// Joins the elements with commas, or returns "{NONE}" for an empty set
fun Set<String>.joinOrNone() : String {
    return if (this.isEmpty()) {
        "{NONE}"
    } else {
        val stringBuilder = StringBuilder()
        this.forEach {
            stringBuilder.append(it).append(",")
        }
        // Drops the trailing comma; e.g. {a, b} builds "a,b," and returns "a,b".
        stringBuilder.setLength(stringBuilder.length - 1)
        stringBuilder.toString()
    }
}

/**
 * Both branches parse the HTML, then let Linkify add spans for every pattern it knows.
 * Linkify.addLinks removes URLSpans already on the text, so the HTML's own link spans are copied
 * back afterwards with their original ranges and flags.
 */
fun String.htmlToSpannable(): Spannable {
    val spannable: Spannable
    when {
        // FROM_HTML_MODE_COMPACT needs API 24; older versions use the deprecated one-argument
        // fromHtml.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
            val text = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT) // for 24 api and more
            spannable = SpannableString.valueOf(text)

            Linkify.addLinks(spannable, Linkify.ALL) // format "http://example.com" type of links

            val spans = text.getSpans(0, text.length, URLSpan::class.java)
            for (span in spans) {
                spannable.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span))
            }
        }
        else -> {
            val text =  @Suppress("DEPRECATION")android.text.Html.fromHtml(this) // or for older api
            spannable = SpannableString.valueOf(text)

            Linkify.addLinks(spannable, Linkify.ALL)

            val spans = text.getSpans(0, text.length, URLSpan::class.java)
            for (span in spans) {
                spannable.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span))
            }
        }
    }

    return spannable
}
