package co.lorbemex.android;

/**
 * The channel that the host application asks to open first; its value is reported in session events.
 */
public enum UjetPreferredChannel {
    None("none"),
    UjetPreferredChannelCall("call"),
    UjetPreferredChannelChat("chat");

    private final String value;

    UjetPreferredChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
