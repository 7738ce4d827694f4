/*
 * Screen contract that a caller drives to show loading, call status, errors, messages, channel
 * lists, recording state and call controls. Only isWithinLimit and isActive return values; every
 * other method is a command to the view.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

import java.util.List;

public interface CallView4 extends BaseView {

    void showLoading();

    void showLoadingDialog();

    void showCallEnded();

    /**
     * showStatus has six overloads, taking either an int status or a ChannelKind, plus an optional
     * agent name, a queue position with its text, or a token and signature.
     */
    void showStatus(int status);

    void showStatus(int status, String agentName);

    void showStatus(ChannelKind channel);

    void showStatus(ChannelKind channel, int position, String stringAsPosition);

    void showStatus(ChannelKind channel, String agentName, String token, String signature);

    void showStatus(String agentName, ChannelKind channel);

    /**
     * callType is final, but that only affects the implementing method's own parameter, not
     * callers.
     */
    void showZoneDetail(final CallCreateType callType, String icon, boolean shouldRetry, String message);

    void showMessage(String message);

    void showMessage(String title, String message);

    void showMessage(String title, String message, String option);

    void showError(int messageResId, String option);

    void showError(String message, String option);

    void showAlert(String title, String message);

    void showToast(String message, String option);

    void showAlert(String message);

    void showOptions(String[] options);

    void showStateFor(int channelKind);

    void showProgressFor(int channelKind);

    void showChannels(List<? extends Channel> channels, boolean fromLaunch, boolean hasMenu);

    void showDialog(String title, String message);

    void clearInput();

    /**
     * Receives a size as a double; the unit and the meaning of the limit are decided by the
     * implementation.
     */
    boolean isWithinLimit(double allowableSize);

    void showRecording();

    void hideRecording();

    void showAvailability(boolean allChannelsOffline, String queueId);

    void dismissDialog();

    void hideCallControls();

    void showCallControls();

    void finish();

    boolean isActive();
}
