package co.lorbemex.android.clean.entity.inappivrcall;

/**
 * The in-app IVR call being set up: its call id, and whether it was started from a link.
 */
public final class InAppIvrCallArgs {
    private final int callId;
    private final boolean startFromLink;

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
