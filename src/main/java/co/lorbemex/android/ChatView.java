/*
 * Declares the calls a chat presenter makes on its screen. These cover connectivity dialogs and
 * toasts, binding and refreshing the message list, cobrowse controls and requests, and agent name
 * and avatar. They also cover button, progress and send state, after-hours and capacity notices,
 * saved status and input text, photo and video display, surveys, and ending or finishing the
 * screen. Every member is abstract, so all behavior lives in implementing classes.
 */
package co.lorbemex.android;

import androidx.annotation.StringRes;

/**
 * View contract for the chat screen, combining the BaseView contract with the chat screen's own calls.
 */
public interface ChatView extends BaseView {

    void dismissConnectivityDialog();

    void showConnectivityDialog();

    void setDataSource(ChatMessageList messageList);

    void clearDataSource();

    void refreshMessages();

    void scrollToBottom();

    void showPreview(boolean show);

    void setCobrowseButtonVisible(boolean visible);

    void setCobrowseActive(boolean active);

    void disableCobrowseButton();

    void showCobrowseRequestDialog();

    void showRemoteControlRequestDialog();

    void showCobrowseActivationRequestDialog();

    void showContactInfoTitle(String agentName);

    void setAgentAvatar(String avatarUrl);

    void setReadOnly(boolean readOnly);

    void showToast(String message);

    void showStringResToast(@StringRes int stringRes);

    void showConnectFailed();

    void showCountdown(String title, int period);

    void setMenuEnabled(boolean enabled);

    void setEscalateButtonVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void setButtonsVisible(boolean visible);

    void setSendEnabled(boolean enabled);

    void setResumeChatVisible(boolean visible);

    void showRestartChat(boolean show);

    void showAttachment(SmartActionType action);

    /**
     * show adds or removes the after-hours panel; message is its text.
     */
    void showAfterHours(boolean show, String message);

    void showContactInfo(String email, String shortCode, String callSid);

    void showDeflectionOverCapacityAlert(boolean retry);

    void showOverCapacity();

    void saveStatusText(String statusText);

    String getSavedStatusText();

    void clearStatusText();

    String getSavedInputText();

    void clearSavedInputText();

    void setSubtitle(String subtitle);

    void showPhoto(String filename);

    void showVideo(String filename);

    void showSurvey(boolean newCommState);

    void showCsat(boolean newCommState);

    void showUjetActivity();

    void openAppSettings();

    void endChat();

    void finish();

    /**
     * Same signature as in EventSource, so a class implementing both interfaces provides one
     * method for both.
     */
    boolean isFragmentAdded();

    boolean isActive();
}
