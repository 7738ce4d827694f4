/*
 * Renders an HTML string into the TextView and makes its links respond to taps.
 */
package io.mitavik.utils.extensions

import android.text.method.LinkMovementMethod
import android.widget.TextView

fun TextView.setHtmlText(str: String?) {
    text = str?.htmlToSpannable()
    movementMethod = LinkMovementMethod.getInstance()
}
