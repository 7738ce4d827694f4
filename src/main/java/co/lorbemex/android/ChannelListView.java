/*
 * Display contract for a channel's message list: callers toggle progress, retry, error, keyboard
 * and input state, set the channel and position, and query scrolling, loading, attachment and
 * activity.
 */
package co.lorbemex.android;

public interface ChannelListView extends BaseView {
    void showProgress();
    void hideProgress();

    void showRetry();

    void showError();

    void hideKeyboard();
    void showKeyboard();

    void dismiss();
    void finish();

    void onRefresh();

    void refresh();

    void setInputEnabled(boolean enabled);

    void setChannel(ChannelKind kind);

    void clearMessages();

    boolean isScrolledToBottom();

    boolean isLoading();

    void scrollToBottom();

    void notifyDataChanged();

    void setPosition(int position);

    boolean hasPendingItems();

    boolean isEmpty();

    boolean isAttached();

    boolean isActive();
}
