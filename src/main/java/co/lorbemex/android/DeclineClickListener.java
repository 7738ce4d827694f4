/*
 * Click handler that declines an incoming call through the activity's presenter.
 */
package co.lorbemex.android;

import android.view.View;

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity;

public final class DeclineClickListener implements View.OnClickListener {
    public final UjetIncomingCallActivity activity;

    public DeclineClickListener(UjetIncomingCallActivity ujetIncomingCallActivity) {
        this.activity = ujetIncomingCallActivity;
    }

    @Override
    public final void onClick(View view) {
        // Reads presenter when clicked, so the handler uses whatever presenter the activity holds
        // at that moment.
        this.activity.presenter.declineCall();
    }
}
