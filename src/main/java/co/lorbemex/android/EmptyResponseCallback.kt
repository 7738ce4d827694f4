/*
 * Ignores every response and failure, so a request given this callback reports nothing back.
 */
package co.lorbemex.android

internal class EmptyResponseCallback<T> : ApiCallback<T> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<T>) {
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
    }
}
