/*
 * Reports the result of creating a call for one menu id and voicemail to an OngoingCallTracker.
 * Failure or cancel clears the tracker's pending request and notifies its listener. A created call
 * is adopted, or closed on the server if the tracker now waits for a different request.
 */
package co.lorbemex.android

class CallCreateCallback(val owner: OngoingCallTracker, val menuId: Int, val voicemail: String?) : CallManager.CallCreateCallback {

    override fun onCallFailed(status: Int, errorMessage: String?) {
        owner.nextMenuId = 0
        owner.nextVoicemail = null

        owner.listener?.onCallError("Failed to create a call", status, errorMessage)
    }

    override fun onCallCreated(call: Call2) {
        // isSameCall guards against a late reply, so only the still-pending request is adopted.
        if (owner.isSameCall(menuId, voicemail)) {
            owner.nextMenuId = 0
            owner.nextVoicemail = null
            OngoingCallTracker.onCallReceived(owner, call)

            if (owner.paused) {
                Logger.warning("Finish the call %d after service destroyed", call.id)
                owner.endCall(null, null)
            }
        } else {
            Logger.warning("Creating an another call with menu %d, voicemail: %s", owner.nextMenuId, owner.nextVoicemail)
            // A stale call is closed. When final it is marked Failed, as canceled or abandoned by
            // isCancelable; otherwise it is set to Finished.
            if (call.status.isFinal) {
                val request = CallStatusRequest(CallStatus.Failed, if (call.status.isCancelable) CallEndReason.EndUserCanceled else CallEndReason.EndUserAbandoned, "behind call")
                owner.apiManager.updateCall(call.id, request, TaskResponseHandler(NoOpTaskCallback()))
            } else {
                owner.apiManager.startCall(call.id, CallStatus.Finished, null, null, NoOpTaskCallback())
            }
        }
    }

    override fun onCallCancelled() {
        owner.nextMenuId = 0
        owner.nextVoicemail = null
        owner.listener?.onNoOngoingCall()
    }
}
