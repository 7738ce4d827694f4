/*
 * Forwards push-token and payload-signing requests to the application context. That context must
 * implement UjetRequestListener, or the cast throws ClassCastException. The Application is held
 * through a WeakReference, so this listener does not keep it alive. Once the Application has been
 * collected, token requests return null and signing requests are answered with onToken(null).
 */
package co.lorbemex.android;

import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class DelegatingRequestListener implements UjetRequestListener {

    @NonNull
    public WeakReference<Application> appRef;

    public DelegatingRequestListener(@NonNull Application app) {
        appRef = new WeakReference<>(app);
    }

    @NonNull
    @Override
    public final String onRequestPushToken() {
        Application app = appRef.get();
        UjetRequestListener delegate = (app == null ? null : (UjetRequestListener)app.getApplicationContext());
        return delegate == null ? null : delegate.onRequestPushToken();
    }

    @Override
    public final void onSignPayloadRequest(@NonNull Map<String, Object> payload, @NonNull UjetPayloadType payloadType, @NonNull UjetTokenCallback callback) {
        Application app = appRef.get();
        UjetRequestListener delegate = (app == null ? null : (UjetRequestListener)app.getApplicationContext());
        // The callback is still called, with null, so a caller waiting for a token always gets an
        // answer.
        if (delegate == null) {
            callback.onToken(null);
        } else {
            delegate.onSignPayloadRequest(payload, payloadType, callback);
        }
    }
}
