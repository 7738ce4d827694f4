/*
 * Handles the reply to the request that marks a scheduled call as failed after the user rejects
 * it. The failure path and the response path both clear the stored call and record
 * IncomingCallCanceled as "yes" before logging. Local state therefore ends the same whatever the
 * server answered, and only the log line differs.
 */
package co.lorbemex.android;

public final class CancelScheduledCallCallback implements ApiCallback<Call2> {
    public final IncomingCallNotificationHelper owner;
    public final int callId;

    public CancelScheduledCallCallback(IncomingCallNotificationHelper owner, int callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public final void onFailure(HttpRequest httpRequest, Throwable exception) {
        owner.localRepository.setCall(null);
        owner.localRepository.setKVS(KvsKey.IncomingCallCanceled, "yes");

        Logger.warning(exception, "Failed to cancel the scheduled call: %d", callId);
    }

    @Override
    public final void onResponse(HttpRequest httpRequest, HttpResponse<Call2> response) {
        owner.localRepository.setCall(null);
        owner.localRepository.setKVS(KvsKey.IncomingCallCanceled, "yes");

        // Only status 200 counts as success; any other code, including another 2xx, is logged as a
        // failure with that code.
        if (response.getStatusCode() == 200) {
            Logger.info("Succeeded to cancel the scheduled call: %d", callId);
        } else {
            Logger.info("Failed to cancel the scheduled call: %d with http code: %d", callId, response.getStatusCode());
        }
    }
}
