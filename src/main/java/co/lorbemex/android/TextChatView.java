package co.lorbemex.android;

/**
 * The text smart-action screen as TextChatController drives it.
 */
public interface TextChatView extends BaseView {
    boolean isAttached();

    void setInputText(String text);

    void clearInput();
}
