package co.lorbemex.android

import java.io.IOException

/**
 * An ApiCallback told apart into success (a 2xx response with a body) and error (any other
 * response, or no response at all).
 */
interface HttpCallback<T> : ApiCallback<T> {
    fun onSuccess(httpRequest: HttpRequest, response: HttpResponse<T>)

    fun onError(httpRequest: HttpRequest, t: Throwable, response: HttpResponse<T>?)

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<T>) {
        if (response.statusCode in 200..299 && response.body != null) {
            onSuccess(httpRequest, response)
        } else {
            onError(httpRequest, IOException("HTTP " + response.statusCode + ": " + response.errorMessage), response)
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        onError(httpRequest, throwable, null)
    }
}
