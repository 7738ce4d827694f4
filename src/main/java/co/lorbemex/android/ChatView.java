package co.lorbemex.android;

import androidx.annotation.StringRes;

/**
 * View contract for the chat screen, combining the BaseView and CallActions contracts.
 */
public interface ChatView extends BaseView, CallActions {

    void dismissDialog();

    void setEnabledState(boolean isEnabled);

    void showReconnecting();

    void showMessage(ChatMessageList messageList);

    void scrollToBottom();

    void setTypingVisible(boolean visible);

    void setInputEnabled(boolean enabled);

    void hideKeyboard();

    void setTitle(String title);

    void showTitle(String title);

    void hideTypingIndicator();

    void clearInput();

    void openUrl(String url);

    void setHistoryVisible(boolean state);

    /**
     * Takes a string resource id rather than literal text.
     */
    void showToast(@StringRes int messageResId);

    void showCountdown(String title, int period);

    void setAnimating(boolean animating);

    void setActionVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void setButtonsVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void setSendEnabled(boolean enabled);

    void setScrollable(boolean scrollable);

    void showRetryPrompt();

    void showAttachment(SmartActionType action);

    /**
     * isPlural selects the wording used with the given verb.
     */
    void showStatus(boolean isPlural, String verb);

    String getCurrentText();

    void showQueuePosition();

    void showBanner(String text);

    void showContactInfo(String name, String phone, String email);

    void showNotice(String text);

    void setHint(String hint);

    void setSubtitle(String subtitle);

    void showEmptyState();

    void showDialog();

    void finish();

    String getSearchQuery();

    void showLoading();

    void setRefreshing(boolean refreshing);

    /**
     * Callers check this before updating the view.
     */
    boolean isActive();
}
