/*
 * The interface EntryPointFactory looks up for a chat module.
 */
package co.lorbemex.android.modulemanager.entrypoints.chat

import android.content.Context
import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher

/**
 * The entry point of a chat module.
 */
interface ChatTransportFactory {
    val transportType: String

    val transportVersion: String

    /**
     * T ties the listener and the returned transport to the same message type; auxData may be
     * null.
     */
    fun <T : ChatMessage> createChatTransport(
        context: Context,
        channelId: String,
        auxData: String?,
        chatTransportListener: ChatTransportListener<T>,
        chatAccessTokenFetcher: ChatAccessTokenFetcher,
        logger: Logger
    ): ChatTransport<T>
}
