/*
 * Turns a ready VoIP provider into an instant-call request and hands it to CallManager.createCall.
 * When a provider is ready it checks biometric availability, waits for CallManager.resolveLanguage
 * to supply a locale, then builds the request. No provider maps to onCallCancelled, and an error
 * maps to onCallFailed(0, null).
 */
package co.lorbemex.android

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

internal class CallFlowCallback(
    val flow: CallManager,
    val reason: String?,
    val menuId: Int,
    val recordingPermission: String,
    val callback: CallManager.CallCreateCallback
    ) : CallManager.VoipProviderListener {
    override fun onProviderReady(provider: CallTransportFactory) {
        val biometricAvailability = BiometricAvailability(context = flow.context)
        // Checked once, before the language lookup, and reused by whichever request branch runs.
        val verifiable = biometricAvailability.isAuthAvailable()

        CallManager.resolveLanguage(flow, object : Converter<String?, Void?> {
            override fun convert(locale: String?): Void? {
                // Without a reason, the default call options are filled in and cobrowse
                // availability is attached. With a reason, the options are replaced by a fresh
                // CallOptions carrying the voicemail reason, and isCobrowsable keeps its default.
                val callRequest: CallRequest = if(reason == null) {
                    val voipProvider = provider.transportType
                    // A null locale returns before createCall, so this path creates no call.
                    val language = locale ?: return null
                    val ticketId = flow.ujetContext.sessionToken
                    val cobrowsable = Cobrowse.isEnabled()
                    CallRequest().also {
                        it.call.voipProvider = voipProvider
                        it.call.menuId = menuId
                        it.call.language = language
                        it.call.callType = "app_instant_call"
                        it.call.ticketId = ticketId
                        it.call.recordingPermission = recordingPermission
                        it.isVerifiable = verifiable
                        it.isCobrowsable = cobrowsable
                    }
                } else {
                    val voipProvider = provider.transportType
                    val language = locale ?: return null
                    val ticketId = flow.ujetContext.sessionToken
                    CallRequest().also {
                        it.call = CallRequest.CallOptions()
                        it.call.menuId = menuId
                        it.call.language = language
                        it.call.voicemailReason = reason
                        it.call.voipProvider = voipProvider
                        it.call.callType = "app_instant_call"
                        it.call.ticketId = ticketId
                        it.call.recordingPermission = recordingPermission
                        it.isVerifiable = verifiable
                    }
                }

                // Both branches share one createCall, so the outcome reaches the same callback
                // either way.
                CallManager.createCall(flow, callRequest, callback)
                return null
            }
        })
    }

    override fun onNoProvider() {
        callback.onCallCancelled()
    }

    override fun onError() {
        callback.onCallFailed(0, null)
    }
}
