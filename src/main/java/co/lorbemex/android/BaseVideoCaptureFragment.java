/*
 * Shared behaviour of a camera capture screen. It inflates the controls layout, binds the record,
 * still, facing and flash buttons, and routes their clicks to the attached VideoCaptureHost
 * activity and to abstract hooks that concrete fragments implement. Recording can wait for a start
 * countdown on delayHandler; startRecording then locks the screen orientation and starts a
 * once-a-second ticker on handler that shows elapsed or remaining time from the host's start and
 * deadline times. The recording flag is the state every path reads and writes: stopping, pausing
 * or destroying the view clears it, unlocks orientation and releases the recorder and the ticker.
 * The output Uri survives recreation through the saved instance state.
 */
package co.lorbemex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import java.io.File;

public abstract class BaseVideoCaptureFragment extends Fragment implements UriProvider, View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach; most methods read it without a null check, so they
     * expect the fragment to be attached.
     */
    public VideoCaptureHost host;

    /**
     * View references bound in onViewCreated and set back to null in onDestroyView.
     */
    public TextView durationView;
    public TextView countdownView;
    public ImageButton videoButton;
    public ImageButton stillButton;
    public ImageButton facingButton;
    public ImageButton flashButton;

    /**
     * Target of the recorder; returned by getUri, saved in onSaveInstanceState and restored in
     * onViewCreated.
     */
    public Uri outputUri;

    /**
     * True while a video is recording; it takes startRecording's result and is cleared on stop, on
     * pause and when the view is destroyed.
     */
    public boolean recording;

    /**
     * Created lazily by startDurationUpdates; setting it to null in stopDurationUpdates also stops
     * the ticker from posting itself again.
     */
    public Handler handler;
    /**
     * Each run shows "-" followed by the remaining time when the host has a deadline, and
     * otherwise the time elapsed since the start. It then posts itself again one second later
     * while handler is set. With both times at -1 it returns without reposting, which ends the
     * ticking. Once the deadline passes it calls restoreOrientation(true) but keeps reposting.
     */
    public final Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            if (host != null && durationView != null) {
                final long startTime = host.getStartTime();
                final long deadlineTime = host.getDeadlineTime();
                if (startTime == -1 && deadlineTime == -1) return;
                final long currentTime = System.currentTimeMillis();
                if (deadlineTime != -1) {
                    if (currentTime >= deadlineTime) {
                        restoreOrientation(true);
                    } else {
                        durationView.setText(
                                String.format("-%s", DeviceUtils.formatTime(deadlineTime - currentTime)));
                    }
                } else {
                    durationView.setText(DeviceUtils.formatTime(currentTime - startTime));
                }
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Seconds left on the visible countdown; it starts at the delay in whole seconds and loses one
     * per countdown tick.
     */
    public int countdownSeconds = -1;
    /**
     * Only ever set to true, so startCountdown runs at most once per fragment instance.
     */
    public boolean countdownStarted = false;
    /**
     * Holds pending countdown runnables; onDestroyView removes all of them so none runs against
     * views that are gone.
     */
    public Handler delayHandler;

    public MediaRecorder recorder;
    /**
     * Stops the recorder only while a recording is in progress. If stop throws, the partial file
     * at outputUri is deleted and the error is printed. After that, recording is cleared, and any
     * existing recorder is reset, released and dropped.
     */
    public final void releaseRecorder() {
        if (recorder != null) {
            if (recording) {
                try {
                    recorder.stop();
                } catch (Throwable t) {
                    //noinspection ResultOfMethodCallIgnored
                    new File(outputUri.getPath()).delete();
                    t.printStackTrace();
                }
                recording = false;
            }

            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Cleanup shared by onPause and onDestroyView: the camera UI is refreshed, then the recorder
     * is released and the duration ticker stopped.
     */
    public void releaseResources() {
        updateCameraUi();
        releaseRecorder();
        stopDurationUpdates();
    }

    /**
     * Falls back to mode 0 while no host is attached.
     */
    public final int currentCaptureMode() {
        if (host == null) return 0;
        return host.getCaptureMode();
    }

    /**
     * Capture mode 2 selects the mode-two icon and any other mode the default icon; needs an
     * attached host.
     */
    public final int getModeIcon() {
        return (Integer) (host.getCaptureMode() == 2 ? host.getIconModeTwo() : host.getIconDefault());
    }

    public static void log(Object type, String message) {
        ((Class) type).getSimpleName();
    }

    public abstract void updateMenuItems();

    public abstract void updateCameraUi();

    public abstract boolean canCapture();

    public int tintColor;

    /**
     * Shows the drawable resource on the button, tinted with tintColor, and recolours a ripple
     * background to match.
     */
    public final void setButtonIcon(ImageView button,
                                    @DrawableRes int iconRes) {
        // Example: an opaque tintColor gives the ripple an alpha of round(255 * 0.3) = 77.
        if (button.getBackground() instanceof RippleDrawable) {
            RippleDrawable drawable = (RippleDrawable) button.getBackground();
            // pressed ripple uses the tint color at 30% of its alpha
            drawable.setColor(ColorStateList.valueOf(Color.argb(Math.round(Color.alpha(tintColor) * 0.3F),
                    Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor))));
        }

        // mutate() gives this button its own drawable state, so tinting it leaves other users of
        // the same resource unchanged.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(button.getContext(), iconRes).mutate());
        DrawableCompat.setTint(drawable, tintColor);
        button.setImageDrawable(drawable);
    }

    /**
     * Does nothing in capture mode 1; in any other mode it refreshes the flash icon and lets the
     * subclass redraw for the current recording state.
     */
    public final void refreshControls() {
        if (currentCaptureMode() != 1) {
            updateFlashButton();
            onRecordingStateChanged();
        }
    }

    public abstract void capture();

    public abstract void onRecordingStateChanged();

    /**
     * The base version only releases the orientation lock that startRecording set. fromTimer is
     * true when the duration ticker passes the host's deadline, and false for user stops, pause
     * and view destruction. Needs an attached activity.
     */
    public void restoreOrientation(boolean fromTimer) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Starts the ticker only when the host is active and not paused, and records the start time
     * only while it is still -1, so a resumed recording keeps its original start. The orientation
     * lock and setRecordingActive(true) run in every case, and the method always returns true,
     * which callers store in recording.
     */
    public boolean startRecording() {
        if (host != null && host.isActive() && !host.isPaused()) {
            if (host.getStartTime() == -1) {
                host.setStartTime(System.currentTimeMillis());
            }
            startDurationUpdates();
        }

        // lock the orientation to the current display rotation (in degrees) while recording
        final int rotation = DisplayUtils.getRotation(getActivity());
        final int orientation;
        // Example: a display rotated 90 degrees locks to landscape and one rotated 270 to reverse
        // landscape; any value other than 90, 180 or 270 falls to portrait.
        switch (rotation) {
            case 0:
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case 270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }

        getActivity().setRequestedOrientation(orientation);
        host.setRecordingActive(true);
        return true;
    }

    /**
     * Hides the flash button when the host reports no flash. Otherwise it shows the button with
     * the icon for flash mode 1 or 2, or the off icon for any other mode.
     */
    public final void updateFlashButton() {
        if (host.isFlashUnavailable()) {
            flashButton.setVisibility(View.GONE);
            return;
        } else {
            flashButton.setVisibility(View.VISIBLE);
        }

        final int iconRes;
        switch (host.getFlashMode()) {
            case 1:
                iconRes = host.getFlashIconOn();
                break;
            case 2:
                iconRes = host.getFlashIconAuto();
                break;
            default:
                iconRes = host.getFlashIconOff();
                break;
        }
        setButtonIcon(flashButton, iconRes);
    }

    /**
     * Removing the pending tick before posting means two calls in a row still leave a single
     * ticker chain, so updates don't speed up.
     */
    public final void startDurationUpdates() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacks(durationTicker);
        }
        handler.post(durationTicker);
    }

    public final void stopDurationUpdates() {
        if (handler != null) {
            handler.removeCallbacks(durationTicker);
            handler = null;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement VideoCaptureHost, or this cast throws
        // ClassCastException.
        host = (VideoCaptureHost) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ujet_mcam_fragment_videocapture, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoButton = null;
        stillButton = null;
        facingButton = null;
        flashButton = null;
        durationView = null;
        countdownView = null;
        // Drops pending countdown ticks before the views they update are gone.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        // Because recording is cleared here, releaseRecorder inside releaseResources skips stop()
        // and goes straight to reset and release.
        if (recording) {
            restoreOrientation(false);
            recording = false;
        }
        releaseResources();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            restoreOrientation(false);
            recording = false;
        }
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null && host.isActive()) {
            // An active, unpaused host with no start time (at or below -1) gets only a static "-"
            // plus the remaining time, and no ticker runs. In every other case the ticker starts.
            // The start time can still be -1 in that branch only when the host is paused, and then
            // it is set to now.
            if (!host.isPaused() && host.getStartTime() <= -1) {
                durationView.setText(String.format("-%s", DeviceUtils.formatTime(host.getRemainingTime())));
            } else {
                if (host.getStartTime() == -1) {
                    host.setStartTime(System.currentTimeMillis());
                }
                startDurationUpdates();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onViewCreated.
        outState.putParcelable("output_uri", outputUri);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countdownView = view.findViewById(R.id.delayStartCountdown);
        videoButton = view.findViewById(R.id.video);
        stillButton = view.findViewById(R.id.stillshot);
        durationView = view.findViewById(R.id.recordDuration);
        facingButton = view.findViewById(R.id.facing);
        // The camera switch is hidden when the camera is unavailable or when running on Chromium.
        if (host.isCameraUnavailable() || DeviceUtils.isChromium()) {
            facingButton.setVisibility(View.GONE);
        } else {
            final int iconRes;
            if (host.getCaptureMode() == 2) {
                iconRes = host.getFacingIconModeTwo();
            } else {
                iconRes = host.getFacingIconDefault();
            }

            setButtonIcon(facingButton, iconRes);
        }

        flashButton = view.findViewById(R.id.flash);
        updateFlashButton();

        videoButton.setOnClickListener(this);
        stillButton.setOnClickListener(this);
        facingButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        // Reads the "primary_color" argument, which is 0 when the key is absent.
        int primaryColor = getArguments().getInt("primary_color");
        // A light primary colour gets the light tint and a darkened controls background; a dark
        // one keeps its colour and gets the dark tint.
        if (DeviceUtils.isLightColor(primaryColor)) {
            tintColor = ContextCompat.getColor(getActivity(), R.color.ujet_mcam_color_light);
            primaryColor = DeviceUtils.darken(primaryColor);
        } else {
            tintColor = ContextCompat.getColor(getActivity(), R.color.ujet_mcam_color_dark);
        }
        view.findViewById(R.id.controlsFrame).setBackgroundColor(primaryColor);
        durationView.setTextColor(tintColor);
        // The record button shows the stop icon only when a recorder exists and recording is set;
        // otherwise it shows the record icon and tells the host that recording is inactive.
        if (recorder != null && recording) {
            setButtonIcon(videoButton, host.getStopIcon());
        } else {
            setButtonIcon(videoButton, host.getRecordIcon());
            host.setRecordingActive(false);
        }

        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable("output_uri");
        }

        // With video disabled the screen becomes still capture: the record button and timer are
        // hidden, and the still and flash buttons are shown.
        if (host.isVideoDisabled()) {
            videoButton.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            stillButton.setVisibility(View.VISIBLE);
            setButtonIcon(stillButton, host.getStillIcon());
            flashButton.setVisibility(View.VISIBLE);
        }

        // Delays under one second show no countdown; longer ones show whole seconds, e.g. 3500 ms
        // shows "3".
        if (host.getDelayMillis() < 1000) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setText(Long.toString(host.getDelayMillis() / 1000));
        }
    }

    /**
     * Starts recording once. With a delay of 0 it starts at once; under 1000 ms it starts after
     * one delayed post; otherwise it starts after a visible countdown that ticks every second, and
     * the record button stays disabled until the delay ends. The countdown is skipped and hidden
     * when one already ran, no host is attached, video is disabled, the delay is negative or the
     * activity is gone.
     */
    public final void startCountdown() {
        // Do not start another countdown if we have already ran before
        if (!countdownStarted
                && host != null
                && !host.isVideoDisabled()
                && host.getDelayMillis() >= 0
                && getActivity() != null) {
            countdownStarted = true;
            facingButton.setVisibility(View.GONE);

            if (host.getDelayMillis() == 0) {
                countdownView.setVisibility(View.GONE);
                recording = startRecording();
                delayHandler = null;
            } else {
                delayHandler = new Handler();
                videoButton.setEnabled(false);

                if (host.getDelayMillis() < 1000) {
                    countdownView.setVisibility(View.GONE);

                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Gives up if the fragment was detached while waiting.
                            if (!isAdded() || getActivity() == null) {
                                return;
                            }

                            // Nothing to start if recording already began by another path.
                            if (!recording) {
                                videoButton.setEnabled(true);
                                recording = startRecording();
                                delayHandler = null;
                            }
                        }
                    }, host.getDelayMillis());
                } else {
                    countdownView.setVisibility(View.VISIBLE);
                    // Only whole seconds count. For 3500 ms the value is 3, so the next three
                    // ticks show 2, 1 and 0, and recording starts at 0, about three seconds after
                    // the call.
                    countdownSeconds = (int) host.getDelayMillis() / 1000;
                    delayHandler.postDelayed(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            if (!isAdded() || getActivity() == null) {
                                return;
                            }

                            if (!recording) {
                                // The pre-decrement makes the first tick, one second in, already
                                // show one less than the initial value.
                                countdownView.setText(Integer.toString(--countdownSeconds));
                                if (countdownSeconds == 0) {
                                    countdownView.setVisibility(View.GONE);
                                    videoButton.setEnabled(true);
                                    recording = startRecording();
                                    delayHandler = null;
                                } else {
                                    delayHandler.postDelayed(this, 1000);
                                }
                            }
                        }
                    }, 1000);
                }
            }
        } else {
            // Make sure countdown is not being displayed
            countdownView.setVisibility(View.GONE);
            delayHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.facing) {
            // Switching cameras requires that the subclass can capture, and it is blocked while a
            // video is recording unless video is disabled.
            if (canCapture() && (host.isVideoDisabled() || !recording)) {
                host.switchCamera();

                final int iconRes;
                if (host.getCaptureMode() == 2) {
                    iconRes = host.getFacingIconModeTwo();
                } else {
                    iconRes = host.getFacingIconDefault();
                }
                setButtonIcon(facingButton, iconRes);

                // After the switch the camera UI, the menu and the flash button are refreshed, and
                // flash availability is read again from the host.
                updateCameraUi();
                updateMenuItems();
                updateFlashButton();
            }
        } else if (id == R.id.video) {
            // In this base class, stopping only unlocks orientation and clears the flag.
            if (recording) {
                restoreOrientation(false);
                recording = false;
            } else {
                recording = startRecording();
            }
        } else if (id == R.id.stillshot) {
            if (canCapture()) {
                capture();
            }
        } else if (id == R.id.flash) {
            // Toggles the flash, then redraws its icon and lets the subclass react.
            host.toggleFlash();
            updateFlashButton();
            onRecordingStateChanged();
        }
    }

    @Override
    public final Uri getUri() {
        return outputUri;
    }

    /**
     * Cancels the host activity with the exception under "mcam_error"; does nothing once the
     * fragment is detached.
     */
    public final void finishWithError(Exception t) {
        final Activity act = getActivity();
        if (act != null) {
            act.setResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra("mcam_error", t));
            act.finish();
        }
    }
}
