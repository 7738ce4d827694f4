/*
 * Appends text and applies the optional style and color spans to just the appended range, the last
 * string.length characters after the append.
 */
package io.mitavik.utils.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

fun SpannableStringBuilder.appendStyled(string: String, styleSpan: StyleSpan?, colorSpan: ForegroundColorSpan?) {
    this.append(string)
    styleSpan?.let { this.setSpan(it, this.length - string.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    colorSpan?.let { this.setSpan(it, this.length - string.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
