/*
 * When run, asks a VoipAvailability to check availability and passes an AvailabilityCheck built
 * from the same availability and the callback.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.util.VoipAvailability;

public final class VoipCheckRunnable implements Runnable {

    public final VoipAvailability availability;
    public final Runnable callback;

    public VoipCheckRunnable(VoipAvailability availability, Runnable callback) {
        this.availability = availability;
        this.callback = callback;
    }

    @Override
    public void run() {
        VoipAvailability availability = this.availability;
        Runnable callback = this.callback;
        // getClass() works as a null check: a null availability throws NullPointerException here.
        availability.getClass();
        availability.checkAvailability(new AvailabilityCheck(availability, callback));
    }
}
