package co.lorbemex.android;

/**
 * Told when the messages of a ChatMessageList change.
 */
public interface ChatMessageListener {
    void refreshItems();
}
