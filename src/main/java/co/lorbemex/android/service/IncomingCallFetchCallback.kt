/*
 * Handles the API reply to a lookup of one incoming call. A 200 response with a body whose status
 * is Connecting or VaAssigned starts UjetIncomingCallActivity on the given UjetCallService. Any
 * other status is only logged, and a non-200 reply, an empty body or a network failure logs a
 * warning.
 */
package co.lorbemex.android.service

import co.lorbemex.android.ApiCallback
import co.lorbemex.android.HttpResponse
import co.lorbemex.android.Call2
import co.lorbemex.android.CallStatus
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.Logger
import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity
import java.net.HttpURLConnection

/**
 * fetch info of the incoming call
 */
class IncomingCallFetchCallback(val callService: UjetCallService, val callId: Int) :
    ApiCallback<Call2> {
    override fun onResponse(request: HttpRequest, response: HttpResponse<Call2>) {
        val call = response.body
        if (response.statusCode == HttpURLConnection.HTTP_OK && call != null
        ) {
            if (call.status == CallStatus.Connecting || call.status == CallStatus.VaAssigned) {
                Logger.debug("Start UjetIncomingCallActivity for call %d", call.id)
                UjetIncomingCallActivity.start(callService, call.id)
            } else {
                Logger.debug("Call %d was already %s", call.id, call.status.name)
            }
        } else {
            // The constructor callId is used because the body may be null on this path.
            Logger.warning("Call %d doesn't exists", callId)
        }
    }

    override fun onFailure(request: HttpRequest, t: Throwable) {
        Logger.warning("Can't get call %d", callId)
    }

}
