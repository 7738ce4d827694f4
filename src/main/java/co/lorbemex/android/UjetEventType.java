package co.lorbemex.android;

/**
 * Events reported to the host's UjetEventListener; the value is sent as "event_name".
 */
public enum UjetEventType {
    SdkTerminated("sdk_terminated"),
    SessionCreated("session_created"),
    SessionResumed("session_resumed"),
    SessionPaused("session_paused"),
    SessionEnded("session_ended"),
    EmailClicked("email_clicked"),
    EmailSubmitted("email_submitted");

    private final String value;

    UjetEventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
