/*
 * Runs after the connecting message plays. It hands the service's ongoing call to processCall, or
 * logs a warning when there is no call manager or no ongoing call.
 */
package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

internal class PlayConnectingMessage(private val service: UjetCallService) : () -> Unit {

    override fun invoke() {
        val call = service.callManager?.ongoingCall
        if (call != null) {
            service.processCall(call)
        } else {
            Logger.warning("No call after played connecting message")
        }
    }
}
