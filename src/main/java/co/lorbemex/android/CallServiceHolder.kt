package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

/**
 * The bound UjetCallService as the call screen reaches it. The toggles return false while no service
 * is bound; the other actions then do nothing.
 */
class CallServiceHolder {
    var service: UjetCallService? = null

    fun toggleMute(): Boolean {
        val service = service ?: return false
        service.callState.muted = !service.callState.muted
        service.applyMuteState()
        return true
    }

    fun toggleSpeaker(): Boolean {
        val service = service ?: return false
        service.callState.speakerOn = !service.callState.speakerOn
        service.applySpeakerState()
        return true
    }

    /** Marks the call manager inactive, so no refresh restarts the call while it finishes. */
    fun hangUp() {
        service?.callManager?.active = false
    }

    fun finish(reason: String) {
        service?.finishCall(CallEndReason.EndUserCanceled, reason)
    }

    fun escalate() {
        val callManager = service?.callManager ?: return
        val call = callManager.ongoingCall ?: return
        val apiManager = callManager.apiManager
        val request = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls/{callId}/escalate", HttpMethod.Post)
            .addPathParam("callId", call.id).build()
        apiManager.apiRunner.enqueue(request, Escalation::class.java, EscalationCallback(callManager, call))
    }
}
