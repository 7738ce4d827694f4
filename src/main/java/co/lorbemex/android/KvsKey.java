/*
 * Keys for the local key-value store. The constructor assigns one fixed string, so every constant
 * declared here would get "incoming_call_canceled" as its value.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public enum KvsKey {

    IncomingCallCanceled,
    ;

    @NonNull
    public final String value;

    KvsKey() {
        this.value = "incoming_call_canceled";
    }
}
