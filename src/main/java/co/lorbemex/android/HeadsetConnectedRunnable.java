/*
 * Tells the router's listener that a headset connected. The listener is read when run executes,
 * and a null one is skipped.
 */
package co.lorbemex.android;

public final class HeadsetConnectedRunnable implements Runnable {

    public final BluetoothAudioRouter owner;

    public HeadsetConnectedRunnable(BluetoothAudioRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BluetoothAudioRouter.AudioRouteListener listener = owner.listener;
        if (listener != null) {
            listener.onHeadsetConnected();
        }
    }
}
