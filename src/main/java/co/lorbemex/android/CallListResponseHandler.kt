/*
 * Takes the server's call list, sends each call back through startCall with status Failed, and
 * answers the TaskCallback. An empty or null list succeeds at once with an empty array; a non-200
 * status or a transport failure calls onTaskFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class CallListResponseHandler(private val callService: UjetApiClient,
                              private val callback: TaskCallback<Array<Call2>>)
    : ApiCallback<Array<Call2>> {

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Array<Call2>>) {
        if (response.statusCode == 200) {
            val body = response.body
            if (body == null || body.isEmpty()) {
                callback.onTaskSuccess(arrayOf())
            } else {
                // One shared CanceledCallsCallback, given the total count, is wrapped in a
                // separate WaitCallback for each call.
                val endCallCallback = CanceledCallsCallback(callback, body.size)
                body.forEach {
                    var callEndReason: CallEndReason? = null
                    var callEndMessage: String? = null
                    // Only calls that are not yet final get an end reason and message; others are
                    // sent with both null.
                    if (!it.status.isFinal) {
                        // For example, an open call whose status is cancelable ends as
                        // EndUserCanceled; an open one that isn't cancelable ends as
                        // EndUserAbandoned.
                        callEndReason = if (it.status.isCancelable) CallEndReason.EndUserCanceled else CallEndReason.EndUserAbandoned
                        callEndMessage = "Previous call doesn't exist in Android SDK"
                    }
                    callService.startCall(it.id, CallStatus.Failed, callEndReason, callEndMessage,
                            WaitCallback(endCallCallback))
                }
            }
        } else {
            callback.onTaskFailure()
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        callback.onTaskFailure()
    }

}
