/*
 * Enumerates three ways a call can be created, each carrying a fixed string value exposed through
 * a public field.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public enum CallCreateType {
    Instant("app_instant_call"),
    Scheduled("app_scheduled_call"),
    InAppIvrCall("in_app_ivr_call");

    @NonNull public final String value;

    CallCreateType(@NonNull String value) {
        this.value = value;
    }
}
