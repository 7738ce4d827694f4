package co.lorbemex.android.modulemanager.entrypoints.chat

/**
 * The connection to one chat channel, made by a [ChatTransportFactory].
 */
interface ChatTransport<T : ChatMessage> {
    fun connect()

    fun disconnect()

    val state: ChatTransportState

    fun onTypingStarted()

    fun onTypingStopped()

    fun send(chatMessage: T)

    fun sendMessagePreview(chatMessage: ChatMessage)
}
