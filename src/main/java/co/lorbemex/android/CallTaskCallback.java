/*
 * Receives the outcome of a task that produces a Call2. On success, unless the owner has already
 * timed out, it stores the call and applies it. On failure, it clears the call state and dismisses
 * the view.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class CallTaskCallback implements TaskCallback<Call2> {
    public final ScheduledCallHandler owner;

    public CallTaskCallback(ScheduledCallHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskSuccess(final Call2 call) {
        if (!owner.timedOut) {
            owner.localRepository.setCall(call);
            owner.applyCall(call);
        }
    }

    @Override
    public void onTaskFailure() {
        ScheduledCallHandler.clearCallState(owner);
        owner.dismissView();
    }
}
