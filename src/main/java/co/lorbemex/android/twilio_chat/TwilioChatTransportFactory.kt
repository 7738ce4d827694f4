package co.lorbemex.android.twilio_chat

import android.content.Context
import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransport
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener

/**
 * The chat module's entry point, found by EntryPointFactory. Each chat gets its own
 * TwilioChatTransport on the channel (conversation) it names; auxData is not used.
 */
object TwilioChatTransportFactory : ChatTransportFactory {
    override val transportType: String = "chat_provider_twilio"

    override val transportVersion: String = "N/A"

    override fun <T : ChatMessage> createChatTransport(
        context: Context,
        channelId: String,
        auxData: String?,
        chatTransportListener: ChatTransportListener<T>,
        chatAccessTokenFetcher: ChatAccessTokenFetcher,
        logger: Logger
    ): ChatTransport<T> = TwilioChatTransport(context, channelId, chatTransportListener, chatAccessTokenFetcher, logger)
}
