package co.lorbemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the owner's airplaneModeOn flag in step with broadcasts. A null intent or a missing extra
 * counts as off.
 */
public final class AirplaneModeReceiver extends BroadcastReceiver {

    public final NetworkMonitor owner;

    public AirplaneModeReceiver(NetworkMonitor networkMonitor) {
        owner = networkMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // From docs: "A boolean indicating the new state of Airplane Mode.
        // True means airplane mode is on".
        owner.airplaneModeOn = intent != null && intent.getBooleanExtra("state", false);
        Logger.debug("Airplane mode enabled - " + owner.airplaneModeOn);
    }
}
