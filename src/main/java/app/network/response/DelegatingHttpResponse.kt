/*
 * Wraps an existing response so the body channel can be swapped. Status, headers, timing and
 * protocol version are read from the origin, while the call is supplied separately.
 */
package app.network.response

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.Headers
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel

import kotlin.coroutines.CoroutineContext

/**
 * An [HttpResponse] implementation that uses another [HttpResponse] for most values
 * except for [content].
 */
@OptIn(InternalAPI::class)
class DelegatingHttpResponse(
    override val call: HttpClientCall,
    override val content: ByteReadChannel,
    private val origin: HttpResponse
) : HttpResponse() {

    /**
     * The coroutine context is copied once at construction. The other properties below are getters
     * that read the origin on every access.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override val status: HttpStatusCode get() = origin.status

    override val requestTime: GMTDate get() = origin.requestTime

    override val responseTime: GMTDate get() = origin.responseTime

    override val headers: Headers get() = origin.headers

    override val version: HttpProtocolVersion get() = origin.version
}
