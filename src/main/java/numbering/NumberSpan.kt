package numbering

import app.richtext.SpanMark

/**
 * Represents a number ascending rich text list item.
 */
class NumberSpan(val number: Int) : SpanMark
