/*
 * Call lifecycle callbacks together with mute and speaker controls.
 */
package co.lorbemex.android;

public interface CallActions {

    void onCallConnected();

    void onCallHeld();

    void onCallResumed();

    void onCallEnded();

    void setMuted(boolean mute);

    void setSpeakerOn(boolean speakerOn);
}
