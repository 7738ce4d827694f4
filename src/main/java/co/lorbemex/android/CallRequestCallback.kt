/*
 * Turns the create-call HTTP result into CallCreateCallback notifications. A 200 response with a
 * body is first stored through owner.localRepository and then passed to onCallCreated. An empty
 * 200 body or a transport failure reports status 0 with no message. Any other status reports that
 * code with the response's error message.
 */
package co.lorbemex.android

internal class CallRequestCallback(
        private val owner: CallManager,
        private val callback: CallManager.CallCreateCallback) : ApiCallback<Call2> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Call2>) {
        val statusCode = response.statusCode
        if (statusCode == 200) {
            val call = response.body
            if (call != null) {
                owner.localRepository.setCall(call)
                callback.onCallCreated(call)
            } else {
                callback.onCallFailed(0, null)
            }
        } else {
            callback.onCallFailed(statusCode, response.errorMessage)
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        callback.onCallFailed(0, null)
    }
}
