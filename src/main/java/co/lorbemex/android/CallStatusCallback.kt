/*
 * Handles a fetched call status for ScheduledCallController. The body is cached first. Scheduled,
 * queued or assigned calls refresh the scheduled-call text, and connected or virtual-agent states
 * notify an attached view. Any other outcome cancels through the presenter, including a failure, a
 * non-200 status, a null body or any other status.
 */
package co.lorbemex.android

internal class CallStatusCallback(private val presenter: ScheduledCallController) : ApiCallback<Call2> {

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        presenter.cancel()
    }

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Call2>) {
        if (response.statusCode == 200) {
            val call = response.body
            // This runs even for a null body, so a 200 with no body clears the stored call before
            // cancelling.
            presenter.localRepository.setCall(call)
            if (call != null) {
                when {
                    call.getStatus() == CallStatus.Scheduled ||
                    call.getStatus() == CallStatus.Queued ||
                    call.getStatus() == CallStatus.Assigned -> {
                        ScheduledCallController.updateScheduledCallText(presenter)
                        return
                    }
                    call.getStatus() == CallStatus.Connected ||
                    call.getStatus() == CallStatus.Connecting ||
                    call.getStatus() == CallStatus.VaConnected ||
                    call.getStatus() == CallStatus.VaAssigned -> {
                        // A connected status with a detached view is still a handled case and
                        // returns without cancelling.
                        if (presenter.view.isAttached) {
                            presenter.view.onCallConnected()
                        }
                        return
                    }
                }
            }
        }
        // Reached for non-200 responses, null bodies and statuses not listed above.
        presenter.cancel()
    }
}
