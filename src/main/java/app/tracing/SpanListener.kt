/*
 * Callback for a finished OkHttp request and its trace span; response or error may be null.
 */
package app.tracing

import app.trace.TraceSpan
import okhttp3.Request
import okhttp3.Response

interface SpanListener {
    fun onRequestEnd(
        request: Request,
        span: TraceSpan,
        response: Response?,
        error: Throwable?
    )
}
