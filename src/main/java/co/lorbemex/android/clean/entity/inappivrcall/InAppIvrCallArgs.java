package co.lorbemex.android.clean.entity.inappivrcall;

import co.lorbemex.android.JsonKey;

/**
 * The in-app IVR call being set up: its call id, and whether it was started from a link. Kept as
 * JSON by the local store, which reads it back through the no-argument constructor.
 */
public final class InAppIvrCallArgs {
    @JsonKey("call_id")
    private int callId;
    @JsonKey("start_from_link")
    private boolean startFromLink;

    public InAppIvrCallArgs() {
    }

    public InAppIvrCallArgs(int callId, boolean startFromLink) {
        this.callId = callId;
        this.startFromLink = startFromLink;
    }

    public int getCallId() {
        return callId;
    }

    public boolean isStartFromLink() {
        return startFromLink;
    }
}
