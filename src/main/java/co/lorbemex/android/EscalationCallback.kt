/*
 * Handles the reply to a call escalation request. A reply with a body makes the tracker refresh
 * the ongoing call. An empty body or a transport failure only logs a warning with the call id.
 */
package co.lorbemex.android

internal class EscalationCallback(
    private val controller: OngoingCallTracker,
    private val session: Call2
) : ApiCallback<Escalation> {
    override fun onResponse(request: HttpRequest, response: HttpResponse<Escalation>) {
        if (response.body != null) {
            controller.refreshOngoingCall()
        } else {
            Logger.warning("Failed to escalate call %d", session.id)
        }
    }

    override fun onFailure(request: HttpRequest, throwable: Throwable) {
        Logger.warning(throwable, "Failed to escalate call %d", session.id)
    }
}
