/*
 * Turns a wait-time API response into a stored wait time and an absolute expiry timestamp in the
 * call repository reached through the CallManager. A 200 response with a body supplies the
 * seconds. Any other status, a missing body or a transport failure falls back to one day.
 */
package co.lorbemex.android;

import java.net.HttpURLConnection;

public final class CallWaitTimeCallback implements ApiCallback<WaitingTimeResponse> {

    public final CallManager callRepository;

    public CallWaitTimeCallback(CallManager callRepository) {
        this.callRepository = callRepository;
    }

    @Override
    public final void onResponse(HttpRequest call, HttpResponse<WaitingTimeResponse> response) {
        WaitingTimeResponse body = response.getBody();

        int waitTime = 86400; // one day
        boolean shouldUpdate = response.getStatusCode() == HttpURLConnection.HTTP_OK && body != null;
        if (shouldUpdate) {
            waitTime = body.getWaitTime();
        }
        saveWaitTime(waitTime);
    }

    @Override
    public final void onFailure(HttpRequest call, Throwable t) {
        saveWaitTime(86400); // one day
    }

    public final void saveWaitTime(int waitTime) {
        final long currentTime = System.currentTimeMillis();
        long updateTime = waitTime;
        if (updateTime < 30) { // at least 30 seconds
            updateTime = 30;
        }
        // The expiry is now plus the clamped seconds in milliseconds. For example, a wait of 10 is
        // raised to 30, giving an expiry of now + 30000. The unclamped value is still what gets
        // stored under call_wait_time.
        updateTime = currentTime + (updateTime * 1000);

        callRepository.getLocalRepository().getCallRepository().putInt("call_wait_time", waitTime);
        callRepository.getLocalRepository().getCallRepository().setWaitTimeExpiresAt(updateTime);
    }
}
