package co.lorbemex.android;

import androidx.annotation.Nullable;

/**
 * A call's status as the server names it ("queued", "va_connected", …).
 */
public enum CallStatus {
    Scheduled("scheduled"),
    Queued("queued"),
    Assigned("assigned"),
    VaAssigned("va_assigned"),
    Connecting("connecting"),
    Connected("connected"),
    VaConnected("va_connected"),
    Switching("switching"),
    Voicemail("voicemail"),
    VoicemailReceived("voicemail_received"),
    VoicemailRead("voicemail_read"),
    Finished("finished"),
    Failed("failed");

    private final String value;

    CallStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The call is ringing the end user: it is connecting, or a virtual agent is assigned.
     */
    public boolean isRinging() {
        return this == Connecting || this == VaAssigned;
    }

    /**
     * No further change follows a final status.
     */
    public boolean isFinal() {
        return this == Finished || this == Failed || this == VoicemailReceived || this == VoicemailRead;
    }

    /**
     * No agent has talked with the end user yet, so ending the call cancels it.
     */
    public boolean isCancelable() {
        return this == Scheduled || this == Queued || this == Assigned || this == VaAssigned || this == Connecting;
    }

    @Nullable
    public static CallStatus fromName(@Nullable String name) {
        for (CallStatus status : values()) {
            if (status.value.equals(name)) {
                return status;
            }
        }
        return null;
    }

    @Nullable
    public static CallStatus fromStatus(@Nullable String status) {
        return fromName(status);
    }
}
