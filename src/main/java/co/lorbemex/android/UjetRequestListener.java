package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Implemented by the host application: the SDK asks it for the device push token and to sign the
 * payloads it sends to the server.
 */
public interface UjetRequestListener {
    String onRequestPushToken();

    void onSignPayloadRequest(@NonNull Map<String, Object> payload, @NonNull UjetPayloadType payloadType, @NonNull UjetTokenCallback callback);
}
