package app.masking

import app.richtext.SpanMark

/**
 * Marker span that is placed where a list item starts.
 */
public class MaskSpan : SpanMark
