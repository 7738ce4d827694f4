/*
 * Passes the outcome of a host-app token request to AuthTokenManager. A token goes on to
 * authenticateWithJwt together with this request's errorLevel. An error marks the request as
 * completed and broadcasts the close-SDK action, which finishes every BaseActivity.
 */
package co.lorbemex.android;

import android.content.Intent;

public final class SdkTokenCallback implements UjetTokenCallback {
    public final AuthTokenManager owner;
    public final int errorLevel;

    public SdkTokenCallback(AuthTokenManager owner, int errorLevel) {
        this.owner = owner;
        this.errorLevel = errorLevel;
    }

    @Override
    public final void onToken(String jwt) {
        AuthTokenManager.authenticateWithJwt(owner, errorLevel, jwt);
    }

    @Override
    public final void onError() {
        // Math.max keeps completedRequestId from moving backward. For example, with a stored 5 and
        // an errorLevel of 3 it stays 5, and with an errorLevel of 7 it becomes 7.
        owner.completedRequestId = Math.max(owner.completedRequestId, errorLevel);
        owner.broadcastManager.sendBroadcast(new Intent("co.lorbemex.broadcast.close_sdk"));
    }
}
