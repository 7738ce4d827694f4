/*
 * A leading-margin span that reserves indent pixels on every line and draws a text prefix in that
 * margin, but only on the line where the span starts.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

internal class PrefixLeadingMarginSpan(
  private val indent: Int,
  private val scale: Int,
  private val prefix: String
) : LeadingMarginSpan {

  override fun getLeadingMargin(first: Boolean): Int {
    return indent
  }

  override fun drawLeadingMargin(
    canvas: Canvas,
    paint: Paint,
    x: Int,
    dir: Int,
    top: Int,
    baseline: Int,
    bottom: Int,
    text: CharSequence,
    start: Int,
    end: Int,
    first: Boolean,
    layout: Layout
  ) {
    // The prefix is drawn at indent times scale, not at x, and dir is not used.
    if (text is Spanned && text.getSpanStart(this) == start) {
      canvas.drawText(prefix, (indent * scale).toFloat(), baseline.toFloat(), paint)
    }
  }
}
