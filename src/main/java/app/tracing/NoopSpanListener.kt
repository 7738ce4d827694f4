/*
 * SpanListener whose onRequestEnd ignores every finished request, span, response and error.
 */
package app.tracing

import app.trace.TraceSpan
import okhttp3.Request
import okhttp3.Response

class NoopSpanListener : SpanListener {
    override fun onRequestEnd(
        request: Request,
        span: TraceSpan,
        response: Response?,
        error: Throwable?
    ) {
        // no-op
    }

}
