package app.network.response

import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel

/**
 * Used to replace the HTTP response body with [content].
 */
fun HttpResponse.withContent(content: ByteReadChannel): HttpResponse {
    // Status, headers and timing still come from this original response.
    return DelegatingHttpResponse(call = call, content = content, origin = this)
}
