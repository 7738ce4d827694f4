package co.lorbemex.android;

/**
 * Body of "menus/{menuId}/wait_times": the expected wait in seconds, and each channel's.
 */
public final class WaitingTimeResponse {
    @JsonKey("wait_time")
    private int waitTime;

    @JsonKey("chat_wait_time")
    private int chatWaitTime;

    @JsonKey("call_wait_time")
    private int callWaitTime;

    public int getWaitTime() {
        return waitTime;
    }

    public int chatWaitTime() {
        return chatWaitTime;
    }

    public int callWaitTime() {
        return callWaitTime;
    }
}
