/*
 * Indexed read access to chat messages, with a flag for more and a change listener.
 */
package co.lorbemex.android;

import co.lorbemex.android.data.chat.message.base.ChatMessage;

public interface ChatMessageList {
    int getCount();
    ChatMessage getMessage(int i);
    boolean hasMore();
    void setListener(ChatMessageListener listener);
}
