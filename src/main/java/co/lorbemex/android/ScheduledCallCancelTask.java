/*
 * Runs when a scheduled incoming call is canceled by timeout. It removes the incoming-call
 * notification and drops the owner's pending handler work. If the call service is not running, it
 * reports the call to the server as failed and rejected by the end user.
 * CancelScheduledCallCallback handles the reply and clears the stored call.
 */
package co.lorbemex.android;

import co.lorbemex.android.service.UjetCallService;

public final class ScheduledCallCancelTask implements Runnable {
    public final IncomingCallNotificationHelper owner;
    public final int callId;

    public ScheduledCallCancelTask(IncomingCallNotificationHelper owner, int callId) {
        this.owner = owner;
        this.callId = callId;
    }

    @Override
    public final void run() {
        // Removes the incoming-call notification
        owner.cancelNotification(100013);
        // Pending callbacks are cleared before the handler reference is dropped, so nothing queued
        // on it runs after the cancel.
        owner.handler.removeCallbacksAndMessages(null);
        owner.handler = null;

        boolean isServiceRunning = ServiceUtils.isServiceRunning(owner.appContext, UjetCallService.class);
        // When the call service is running, the call is left as it is and nothing is sent to the
        // server.
        if (!isServiceRunning) {
            CallStatusRequest update = new CallStatusRequest(CallStatus.Failed, CallEndReason.EndUserRejected,
                    "The incoming scheduled call is canceled by end user");
            owner.apiClient.updateCall(callId, update, new CancelScheduledCallCallback(owner, callId));

            Logger.info("Canceled the incoming call %d by timeout", callId);
        }
    }
}
