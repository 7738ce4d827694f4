/*
 * Routes system audio-focus changes to an AudioFocusListener as one of two events, gained or lost.
 * The constructor looks up the AudioManager and only logs a warning when the device has none. The
 * system calls onAudioFocusChange, which sorts each change code into gained, lost or ignored. The
 * public audioManager, focusRequest and focusHeld fields are shared with AudioFocusReleaser, which
 * reads them to abandon focus and then clears focusHeld.
 */
package co.lorbemex.android;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Handles audio focus requests
 */
public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Receives every gained or lost event; it is set once in the constructor.
     */
    @NonNull
    public final AudioFocusListener listener;
    /**
     * Null when the system returns no audio service, so code that uses it, such as
     * AudioFocusReleaser, depends on the device having audio.
     */
    @Nullable
    public final AudioManager audioManager;
    /**
     * On API 26 and above, AudioFocusReleaser passes this request object to
     * abandonAudioFocusRequest.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Set to false by AudioFocusReleaser once focus has been abandoned.
     */
    public boolean focusHeld;

    public AudioFocusManager(@NonNull final Context context, @NonNull final AudioFocusListener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Logger.warning("Audio is not available on this device");
        }
        this.listener = listener;
    }

    /**
     * Receives focus changes reduced to two events; the ducking variants produce neither call.
     */
    public interface AudioFocusListener {
        void onFocusLost();
        void onFocusGained();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Codes not listed here, and the two ducking codes, only log or do nothing, so the
        // listener's state does not change for them.
        switch (focusChange) {
            // A permanent gain and a transient gain both count as focus gained.
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.log("Audio focus change: AUDIOFOCUS_GAIN");
                listener.onFocusGained();
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Logger.log("Audio focus change: AUDIOFOCUS_GAIN_TRANSIENT");
                listener.onFocusGained();
                break;
            // A duck-permitted transient gain is logged but not reported.
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger.log("Audio focus change: AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                break;
            // A permanent loss and a transient loss both count as focus lost.
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.log("Audio focus change: AUDIOFOCUS_LOSS");
                listener.onFocusLost();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.log("Audio focus change: AUDIOFOCUS_LOSS_TRANSIENT");
                listener.onFocusLost();
                break;
            // A loss that allows ducking is logged only, so playback can continue at lower volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.log("Audio focus change: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }
}
