package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class CallTaskCallback implements TaskCallback {
    public final CallController owner;

    public CallTaskCallback(CallController owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskSuccess(final Object result) {
        Call2 call = (Call2) result;
        // A result that arrives after the controller timed out is dropped, neither stored nor
        // applied.
        if (!owner.timedOut) {
            owner.localRepository.setCall(call);
            owner.applyCall(call);
        }
    }

    @Override
    public void onTaskFailure() {
        // Call state is cleared before the view is dismissed.
        CallController.clearCallState(owner);
        owner.dismissView();
    }
}
