package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

/**
 * The bound UjetCallService as the call screen reaches it. The toggles return false while no service
 * is bound; the other actions then do nothing.
 */
class CallServiceHolder {
    val controls = CallControlListener()
    var service: UjetCallService? = null
        set(value) {
            field = value
            controls.callService = value
        }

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

    /**
     * Marks the call manager inactive, so no refresh restarts the call while it finishes; hanging up
     * an ongoing voicemail call reports the voicemail left.
     */
    fun hangUp() {
        controls.sendCallInfo()
        service?.callManager?.active = false
    }

    fun finish(reason: String) {
        service?.finishCall(CallEndReason.EndUserCanceled, reason)
    }

    fun escalate() = controls.escalateCall()
}
