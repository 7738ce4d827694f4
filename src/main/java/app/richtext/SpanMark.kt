package app.richtext

/**
 * A zero-length span that marks where a list item starts, until the item's style span replaces it.
 */
interface SpanMark
