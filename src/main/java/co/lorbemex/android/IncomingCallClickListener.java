/*
 * Forwards every click on the view it is attached to, whichever view it is, to the incoming-call
 * activity's presenter through handleClick.
 */
package co.lorbemex.android;

import android.view.View;

import co.lorbemex.android.activity.incomingcall.UjetIncomingCallActivity;

public final class IncomingCallClickListener implements View.OnClickListener {

    public final UjetIncomingCallActivity activity;

    public IncomingCallClickListener(UjetIncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.presenter.handleClick();
    }
}
