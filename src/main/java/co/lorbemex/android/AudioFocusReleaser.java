/*
 * Gives up audio focus held by an AudioFocusManager and resets the audio mode, as a Runnable that
 * can be posted or run directly.
 */
package co.lorbemex.android;

import android.media.AudioManager;
import android.os.Build;

public final class AudioFocusReleaser implements Runnable {

    public final AudioFocusManager owner;

    public AudioFocusReleaser(AudioFocusManager audioFocusManager) {
        owner = audioFocusManager;
    }

    @Override
    public final void run() {
        // Dereferences owner.audioManager, so this must only run when the device provided an
        // AudioManager.
        owner.audioManager.setMode(AudioManager.MODE_NORMAL);

        // API 26 and above abandon by the stored AudioFocusRequest; older versions abandon by
        // listener, which is the owner itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            owner.audioManager.abandonAudioFocusRequest(owner.focusRequest);
        } else {
            owner.audioManager.abandonAudioFocus(owner);
        }

        // Cleared only after abandoning, so focusHeld stays true if either call throws.
        owner.focusHeld = false;
    }
}
