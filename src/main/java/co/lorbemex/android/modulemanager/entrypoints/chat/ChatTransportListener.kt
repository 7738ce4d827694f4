/*
 * Callback for events from a ChatTransport, typed to the same message class as its sends.
 */
package co.lorbemex.android.modulemanager.entrypoints.chat

import java.util.Date

/**
 * Receives a chat transport's events; participants are named by their identity.
 */
interface ChatTransportListener<T : ChatMessage> {
    fun onTransportStateChanged(state: ChatTransportState)

    fun onMessageSent(chatMessage: T)

    fun onMessageSendFailed(chatMessage: T)

    /**
     * Received messages arrive as raw fields rather than T, and body may be null.
     */
    fun onMessageReceived(sid: String, body: String?, author: String, dateCreated: Date, messageIndex: Long)

    fun onTypingStarted(identity: String)

    fun onTypingEnded(identity: String)

    fun onMemberJoined(identity: String)

    fun onMemberLeft(identity: String)
}
