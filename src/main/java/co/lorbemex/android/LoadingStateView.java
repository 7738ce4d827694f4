/*
 * Declares what a call screen implementation exposes to its caller: methods that show call states,
 * dialogs, messages, agent details and wait times, and queries about whether the screen is active
 * and about its speaker, audio, video and camera state. It extends BaseView, and it declares no
 * required order of calls.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View of the call screen.
 */
public interface LoadingStateView extends BaseView {
    void showEndCall();

    boolean isWithinRange(double airpodsDistance);

    void showWarning(int titleId, String message);

    void showAgentInfo(CallCreateType callType, String agent, boolean isHeadset, @Nullable String label);

    void showMessage(String title, String message);

    void showManualRedirection(String phoneNumber, @Nullable String deflectionType);

    void showNotice(@NonNull String title, @Nullable String description);

    void dismissDialog();

    void finish();

    void showCallDetails(String subtitle, String title, @Nullable String stateName);

    void showInCall();

    void setRecordingState(boolean isPlaying, @Nullable String recordingState);

    void showEnded();

    void showTitle(@NonNull String name);

    void showHold();

    void showSubtitle(@NonNull String title, @Nullable String status);

    void showReconnecting();

    void showStatusCode(int callStatus);

    /**
     * Takes a channel kind and a numeric code; the message may be null, so implementations must
     * handle its absence.
     */
    void showMessageWithCode(@NonNull ChannelKind channel, int code, @Nullable String message);

    void showPhoneNumber(String phoneNumber);

    void showRinging();

    void showPermissionRequest();

    boolean isActive();

    boolean isVideoEnabled();

    void showErrorCode(int code, String message);

    boolean isSpeakerOn();

    boolean isAudioEnabled();

    boolean isCameraFront();

    void showAgentName(@NonNull String agentName, @Nullable String imageUrl);

    void showMuted();

    /**
     * The text of a channel closed after hours; either value may be null.
     */
    void showAfterHours(@Nullable String header, @Nullable String message);

    void hideLoading();

    /**
     * Wait times are plain ints with no unit declared here, so the caller and the implementation
     * must agree on one.
     */
    void showChatWaitTime(int waitTime);

    void showCallWaitTime(int waitTime);
}
