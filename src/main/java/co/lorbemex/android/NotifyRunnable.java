/*
 * Tells the router's current audio-route listener that the headset disconnected. The listener is
 * read when the task runs, and nothing happens if none is set.
 */
package co.lorbemex.android;

public final class NotifyRunnable implements Runnable {

    public final BluetoothAudioRouter owner;

    public NotifyRunnable(BluetoothAudioRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BluetoothAudioRouter.AudioRouteListener listener = owner.listener;
        if (listener != null) {
            listener.onHeadsetDisconnected();
        }
    }
}
