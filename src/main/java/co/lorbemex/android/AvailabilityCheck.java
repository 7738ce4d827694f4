package co.lorbemex.android;

import co.lorbemex.android.clean.util.VoipAvailability;

/**
 * Runs on the main thread once VoipAvailability has measured the latency again, and hands on to the
 * caller's callback.
 */
public final class AvailabilityCheck implements Runnable {
    public final VoipAvailability availability;
    public final Runnable callback;

    public AvailabilityCheck(VoipAvailability availability, Runnable callback) {
        this.availability = availability;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.run();
    }
}
