package co.lorbemex.android;

/**
 * Body of "menus/{menuId}/wait_times": the expected wait in seconds.
 */
public final class WaitingTimeResponse {
    @JsonKey("wait_time")
    private int waitTime;

    public int getWaitTime() {
        return waitTime;
    }
}
