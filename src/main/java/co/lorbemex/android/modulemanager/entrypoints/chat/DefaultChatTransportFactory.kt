package co.lorbemex.android.modulemanager.entrypoints.chat

import android.content.Context
import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher

/**
 * A default implementation for the case of missing dependency on an actual chat transport factory.
 * Creates [DefaultChatTransport] objects
 */
object DefaultChatTransportFactory: ChatTransportFactory {

    /**
     * This is a placeholder in case of a missing layer to implement chat
     */
    override val transportType: String = "default_chat"

    /**
     * N/A is set as a version of a placeholder
     */
    override val transportVersion: String = "N/A"

    /**
     * This is a placeholder in case of a missing layer to implement chat. A default chat transport
     * is to be returned.
     */
    override fun <T : ChatMessage> createChatTransport(
        context: Context,
        channelId: String,
        auxData: String?,
        chatTransportListener: ChatTransportListener<T>,
        chatAccessTokenFetcher: ChatAccessTokenFetcher,
        logger: Logger
    ): DefaultChatTransport<T> {
        // T is inferred from the declared return type. Channel id, aux data, listener and token
        // fetcher are ignored, so no connection is attempted and the listener is never called.
        return DefaultChatTransport(logger)
    }

}
