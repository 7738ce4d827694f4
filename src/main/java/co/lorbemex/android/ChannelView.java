/*
 * A view contract that the code driving a screen calls to show dialogs, text, titles, URLs,
 * status, messages, loading and empty states, to enable or disable input, hide the keyboard, and
 * go back, dismiss or finish; ViewDefaults adds a static showDialog helper.
 */
package co.lorbemex.android;

public interface ChannelView extends BaseView {
    boolean isActive();

    void showCall(int callId, String tag);

    void showDialog(String title, String text, String positiveText, Action callback);
    void goBack();

    void showText(String callingCode);

    void showEmpty();

    void showLoading();

    void setLoading(boolean loading);

    void setEnabled(boolean enabled);

    void finish();
    void showTitle(String recordingPermission);

    void showUrl(String phoneNumber);

    void hideKeyboard();
    void dismiss();

    void showStatus(int serverInChat, String chatAgentWaiting);

    void showMessage(String exampleNumber);

    @SuppressWarnings("unused")
    public final class ViewDefaults {
        public static void showDialog(ChannelView self, String title, String text,
                                      String positiveText, Action callback, int flags, Object ignored) {
            // Only the text reaches the instance's four-argument showDialog; title, positiveText
            // and callback go as null, and flags and the last argument are not read.
            self.showDialog(null, text, null, null);
        }
    }

}
