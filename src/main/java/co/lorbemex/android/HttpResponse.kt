package co.lorbemex.android

import java.io.InputStream

/**
 * The raw header map is wrapped in Headers once, at construction.
 */
class HttpResponse(var statusCode: Int, var inputStream: InputStream, headers: Map<String, List<String>>) {
    var headers: Headers

    init {
        this.headers = Headers(headers)
    }
}
