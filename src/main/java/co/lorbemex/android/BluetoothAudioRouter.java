/*
 * Routes call audio between the earpiece, the speakerphone and a Bluetooth headset, and reports
 * headset and route changes to a listener. The constructor calls register, which asks for a
 * headset profile proxy and registers a broadcast receiver for SCO audio and headset connection
 * intents. The proxy arrives later in onServiceConnected and is stored in headset. The three route
 * methods set AudioManager flags, record the last different route in previousRoute and notify the
 * listener. When SCO audio is lost or the headset service disconnects while on Bluetooth, audio
 * falls back to speakerphone if that was previousRoute, and to the earpiece otherwise.
 */
package co.lorbemex.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class BluetoothAudioRouter implements BluetoothProfile.ServiceListener {
    public interface AudioRouteListener {
        void onHeadsetConnected();

        void onHeadsetDisconnected();

        void onRouteChanged(AudioRoute route);
    }

    public enum AudioRoute {
        Phone, Speakerphone, Bluetooth
    }

    public Context context;
    @Nullable
    public AudioManager audioManager;
    @Nullable
    public AudioRouteListener listener;
    public AudioRoute route;
    /**
     * Changed only when a route method moves to a different route, so calling the same route twice
     * keeps the earlier value. It starts null, and in that case a fallback goes to the earpiece.
     */
    public AudioRoute previousRoute;
    // Last SCO audio state reported by AudioManager
    public int scoState;
    /**
     * Lets release unregister the receiver only if register got far enough to register it, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered;
    /**
     * Set by release and cleared by register. onServiceConnected checks it because the proxy is
     * delivered asynchronously and may arrive after release.
     */
    private boolean released;

    /**
     * Acts only on SCO state and headset connection actions. The ACL connected and disconnected
     * actions are also in the filter, but they match no branch here and are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action == null) {
                return;

            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                onScoAudioStateUpdated(intent);

            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                onBluetoothHeadsetConnectionChanged(intent);
            }
        }
    };

    @Nullable
    public BluetoothHeadset headset;
    
    /**
     * Keeps the application context, which register and release later use for the receiver, and
     * registers at once so a new router is already listening.
     */
    public BluetoothAudioRouter(Context context, @NonNull AudioRouteListener listener) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.route = AudioRoute.Phone;
        this.listener = listener;

        register();
    }

    public final void register() {
        released = false;
        // When SCO is reported unavailable off call, nothing is registered: headset stays null and
        // receiverRegistered stays false, so routeToBluetooth returns false.
        if (audioManager != null && !audioManager.isBluetoothScoAvailableOffCall()) {
            // SCO audio is not available off call
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Without a default Bluetooth adapter, neither the proxy nor the receiver is set up.
        if (adapter == null) {
            Logger.warning("Bluetooth is not available on this device");
            return;
        }

        // The proxy is delivered later to this object's onServiceConnected, not returned here.
        adapter.getProfileProxy(context, this, BluetoothHeadset.HEADSET);

        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);

        receiverRegistered = true;
    }

    public final boolean isHeadsetConnected() {
        // Stays false until onServiceConnected has stored the proxy.
        return headset != null && headset.getConnectedDevices().size() > 0;
    }

    public final boolean routeToBluetooth() {
        // Returns false and changes nothing when the audio manager or proxy is missing, or when no
        // headset device is connected.
        if (audioManager == null || headset == null) {
            return false;
        }

        List<BluetoothDevice> devices = headset.getConnectedDevices();

        if (devices.size() > 0) {
            // Starts SCO only if the last broadcast state is neither connected nor connecting, so
            // no second start request is sent while one is in progress.
            switch (scoState) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    break;

                default:
                    audioManager.startBluetoothSco();
                    break;
            }

            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(true);

            if (route != AudioRoute.Bluetooth) {
                previousRoute = route;
            }

            route = AudioRoute.Bluetooth;

            if (listener != null) {
                listener.onRouteChanged(AudioRoute.Bluetooth);
            }

            Logger.log("Routed an audio to the Bluetooth headset");

            return true;
        }

        return false;
    }
    
    public final void routeToEarpiece() {
        if (audioManager == null) {
            return;
        }

        // Reads the last state reported by broadcast instead of querying AudioManager, and stops
        // SCO only if that state is anything other than disconnected.
        if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            audioManager.stopBluetoothSco();
        }

        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);

        if (route != AudioRoute.Phone) {
            previousRoute = route;
        }

        route = AudioRoute.Phone;

        if (listener != null) {
            listener.onRouteChanged(AudioRoute.Phone);
        }

        Logger.log("Routed an audio to the phone speaker");
    }

    public final void routeToSpeakerphone() {
        if (audioManager == null) {
            return;
        }

        if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            audioManager.stopBluetoothSco();
        }

        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);

        if (route != AudioRoute.Speakerphone) {
            previousRoute = route;
        }

        route = AudioRoute.Speakerphone;

        if (listener != null) {
            listener.onRouteChanged(AudioRoute.Speakerphone);
        }

        Logger.log("Routed an audio to the phone speaker as speakerphone mode");
    }

    /**
     * Clears the listener and then nulls audioManager, so route methods called after this return
     * at once without callbacks.
     */
    public final void release() {
        listener = null;
        released = true;

        if (audioManager != null) {
            if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }

            audioManager = null;
        }

        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }

        // Closes the proxy only if one was delivered. A proxy still on its way is closed in
        // onServiceConnected through the released flag.
        if (headset != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter != null) {
                adapter.closeProfileProxy(BluetoothHeadset.HEADSET, headset);
            }
        }
    }

    private void onScoAudioStateUpdated(Intent intent) {
        int currentState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        int previousState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
        // scoState is updated before the fallback check so the route methods below see the new
        // state. For example, DISCONNECTED makes routeToEarpiece skip stopBluetoothSco.
        scoState = currentState;

        // Fall back to either earpiece or speakerphone when SCO audio is lost
        if ((currentState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED
                || currentState == AudioManager.SCO_AUDIO_STATE_ERROR)
                && route == AudioRoute.Bluetooth) {
            // Example: a switch from Speakerphone to Bluetooth returns to Speakerphone, while
            // Phone or null returns to the earpiece.
            if (previousRoute == AudioRoute.Speakerphone) {
                routeToSpeakerphone();

            } else {
                routeToEarpiece();
            }
        }

        Logger.debug("onScoAudioStateUpdated %s -> %s", scoStateName(previousState), scoStateName(currentState));
    }

    private void onBluetoothHeadsetConnectionChanged(Intent intent) {
        int currentState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
        int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        Runnable runnable;

        // Only the CONNECTED and DISCONNECTED states schedule work, each deferred by 1000 ms on
        // BackgroundExecutor. Other states are only logged.
        if (currentState == BluetoothProfile.STATE_CONNECTED) {
            runnable = new HeadsetConnectedRunnable(this);
            BackgroundExecutor.runDelayed(runnable, 1000L);

        } else if (currentState == BluetoothProfile.STATE_DISCONNECTED) {
            runnable = new NotifyRunnable(this);
            BackgroundExecutor.runDelayed(runnable, 1000L);
        }

        Logger.debug("onBluetoothHeadsetConnectionChanged %s %s -> %s", device, profileStateName(previousState), profileStateName(currentState));
    }

    /**
     * Used only for debug logging. Unknown values are shown as "Invalid: " followed by the number,
     * as profileStateName also does.
     */
    public final String scoStateName(int state) {
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            return "Connected";
        } else if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
            return "Connecting";
        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            return "Disconnected";
        } else if (state == AudioManager.SCO_AUDIO_STATE_ERROR) {
            return "Error";
        } else {
            return "Invalid: " + state;
        }
    }

    public final String profileStateName(int state) {
        if (state == BluetoothProfile.STATE_CONNECTING) {
            return "Connecting";
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            return "Connected";
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            return "Disconnected";
        } else if (state == BluetoothProfile.STATE_DISCONNECTING) {
            return "Disconnecting";
        } else {
            return "Invalid: " + state;
        }
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothHeadset.HEADSET) {
            // A proxy arriving after release is closed at once and not stored, so no headset
            // reference is held past release.
            if (released) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

                if (adapter != null) {
                    adapter.closeProfileProxy(profile, proxy);
                }
                return;
            }

            headset = (BluetoothHeadset) proxy;

            // Only notifies the listener when devices are already connected; it does not change
            // the route.
            if (headset.getConnectedDevices().size() > 0) {
                if (listener != null) {
                    listener.onHeadsetConnected();
                }
            }

            Logger.log("Bluetooth service is connected");
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        // Clearing headset makes routeToBluetooth return false afterwards. If audio was on
        // Bluetooth, the same fallback as for lost SCO audio applies.
        if (profile == BluetoothHeadset.HEADSET) {
            Logger.log("Bluetooth service is disconnected");

            headset = null;

            if (listener != null) {
                listener.onHeadsetDisconnected();
            }

            if (route == AudioRoute.Bluetooth) {
                if (previousRoute == AudioRoute.Speakerphone) {
                    routeToSpeakerphone();

                } else {
                    routeToEarpiece();
                }
            }
        }
    }

}
