package app.trace

/**
 * The span of one traced request, handed to a [app.tracing.SpanListener] when the request ends.
 */
interface TraceSpan
