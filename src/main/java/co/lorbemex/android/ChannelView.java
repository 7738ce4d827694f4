package co.lorbemex.android;

public interface ChannelView extends BaseView {
    boolean isActive();

    void showCall(int callId, String tag);

    void showDialog(String title, String text, String positiveText, Action callback);
    void goBack();

    void showText(String chatErrorNote);

    void showEmpty();

    void showLoading();

    void setLoading(boolean b);

    void setEnabled(boolean b);

    void finish();
    void showTitle(String showAgentProfile);

    void showUrl(String transcript);

    void hideKeyboard();
    void dismiss();

    void showStatus(int serverInChat, String chatAgentWaiting);

    void showMessage(String noScreenShare);

    @SuppressWarnings("unused")
    public final class ViewDefaults {
        /**
         * Only the text is forwarded; title, positive text and callback become null, and flags and
         * the last argument are not used.
         */
        public static void showDialog(ChannelView self, String title, String text,
                                      String positiveText, Action callback, int flags, Object ignored) {
            self.showDialog(null, text, null, null);
        }
    }

}
