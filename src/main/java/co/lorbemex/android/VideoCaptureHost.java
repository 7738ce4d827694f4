package co.lorbemex.android;

import androidx.annotation.DrawableRes;

/**
 * The camera screen that hosts a BaseVideoCaptureFragment: its capture mode, timing, camera state
 * and icons. Times are in milliseconds, -1 when unset.
 */
public interface VideoCaptureHost {
    boolean isActive();

    boolean isPaused();

    long getStartTime();

    void setStartTime(long startTime);

    long getDeadlineTime();

    long getRemainingTime();

    long getDelayMillis();

    int getCaptureMode();

    int getFlashMode();

    boolean isFlashUnavailable();

    boolean isCameraUnavailable();

    boolean isVideoDisabled();

    void setRecordingActive(boolean recording);

    void switchCamera();

    void toggleFlash();

    @DrawableRes int getIconDefault();

    @DrawableRes int getIconModeTwo();

    @DrawableRes int getFacingIconDefault();

    @DrawableRes int getFacingIconModeTwo();

    @DrawableRes int getFlashIconOn();

    @DrawableRes int getFlashIconAuto();

    @DrawableRes int getFlashIconOff();

    @DrawableRes int getRecordIcon();

    @DrawableRes int getStopIcon();

    @DrawableRes int getStillIcon();
}
