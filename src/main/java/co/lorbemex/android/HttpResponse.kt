package co.lorbemex.android

import java.io.InputStream

/**
 * A response as HttpExecutor reads it (status, body stream, headers; the raw header map is wrapped in
 * HttpHeaders once, at construction), or as ApiRequestQueue parses it. A parsed response fills either body or
 * errorMessage and sets the other to null, so they are never both set.
 */
class HttpResponse<T> private constructor(
    val statusCode: Int,
    val inputStream: InputStream,
    val headers: HttpHeaders,
    val rawBody: String,
    val body: T?,
    val errorMessage: String?
) {
    val errorInfo: HttpHeaders
        get() = headers

    constructor(statusCode: Int, inputStream: InputStream, headers: Map<String, List<String>>) :
        this(statusCode, inputStream, HttpHeaders(headers), "", null, null)

    constructor(statusCode: Int, rawBody: String, body: T?, errorInfo: HttpHeaders?) :
        this(statusCode, rawBody.byteInputStream(), errorInfo ?: HttpHeaders(), rawBody, body, null)

    constructor(statusCode: Int, rawBody: String, errorMessage: String?, errorInfo: HttpHeaders?) :
        this(statusCode, rawBody.byteInputStream(), errorInfo ?: HttpHeaders(), rawBody, null, errorMessage)
}
