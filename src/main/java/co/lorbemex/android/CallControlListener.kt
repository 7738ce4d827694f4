/*
 * Forwards each CallControls action to the UjetCallService stored in callService, which must be
 * set before any control has an effect; while it is null, every method does nothing and both
 * toggles return false. The toggles flip a flag in the service's callSettings and then have the
 * service apply it. Escalation is posted asynchronously to the service's API client, and
 * sendCallInfo only reports a voicemail-left analytics event.
 */
package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

class CallControlListener : CallControls {
    var callService: UjetCallService? = null

    /**
     * The call manager is marked inactive before finishCall runs, and source_ is passed through to
     * the service unchanged.
     */
    override fun endCall(source_: String?) {
        val service = callService
        if (service != null) {
            val callManager = service.callManager
            callManager?.active = false
            service.finishCall(CallEndReason.EndUserCanceled, source_)
        }
    }

    override fun sendCallInfo() {
        val service = callService
        if (service != null) {
            val callManager = service.callManager
            if (callManager != null) {
                val currentCall = callManager.ongoingCall
                // Only a voicemail call produces an event; an ordinary call or a missing call
                // sends nothing.
                if (currentCall != null && currentCall.isVoicemail) {
                    val chatManager = ServiceLocator.getChatManager(service.applicationContext)
                    val callId = currentCall.id
                    val voicemailReason = service.voicemailReason
                    val event = AnalyticsEvent.voicemailLeft(chatManager.language, chatManager.menuId, callId, voicemailReason)
                    // Sent a second later while the manager is not active yet.
                    chatManager.send(event)
                }
            }
        }
    }

    override fun toggleRecording(): Boolean {
        val service = callService
        return if (service != null) {
            // The flag is flipped before applyRecording runs, so the service applies the new
            // value: recording false becomes true and is then applied.
            service.callSettings.recording = !service.callSettings.recording
            service.applyRecording()
            true
        } else {
            false
        }
    }

    override fun escalateCall() {
        val service = callService
        if (service != null) {
            val callManager = service.callManager
            if (callManager != null) {
                val currentCall = callManager.ongoingCall
                if (currentCall != null) {
                    val apiManager: UjetApiClient = callManager.apiManager
                    val callId: Int = currentCall.id
                    val callback: ApiCallback<Escalation> = EscalationCallback(callManager, currentCall)
                    // The {callId} placeholder is filled with the current call's id, so call 42
                    // posts to calls/42/escalate on the client's base URL, and the response goes
                    // to EscalationCallback.
                    val request: HttpRequest = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls/{callId}/escalate", HttpMethod.Post).addPathParam("callId", callId).build()
                    apiManager.apiRunner.enqueue(request, Escalation::class.java, callback)
                }
            }
        }
    }

    override fun toggleHold(): Boolean {
        val service = callService
        return if (service != null) {
            service.callSettings.onHold = !service.callSettings.onHold
            service.applyHold()
            true
        } else {
            false
        }
    }
}
