package co.lorbemex.android.modulemanager.entrypoints.chat

import co.lorbemex.android.modulemanager.common.Logger

/**
 * A default implementation for the case of missing dependency on an actual chat transport.
 * Responds to any command and request with a message in the log
 * @param logger A logger to report to
 * @param T Type of a chat message to create the transport for
 */
class DefaultChatTransport<T: ChatMessage>(
    private val logger: Logger
): ChatTransport<T> {

    /**
     * The wording differs from the call placeholder's, so the log shows which module is missing.
     */
    companion object {
        private const val LOG_MESSAGE =
            "This is a placeholder in case of a missing chat transport dependency"
    }

    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override fun connect() {
        logger.d(LOG_MESSAGE)
    }
    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override fun disconnect() {
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override val state: ChatTransportState
        get() { logger.d(LOG_MESSAGE); return ChatTransportState.DISCONNECTED }

    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override fun onTypingStarted() {
        // Typing notifications are logged and discarded like every other command.
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override fun onTypingStopped() {
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override fun send(chatMessage: T) {
        // The message is dropped after logging. It is not queued, so nothing sent here is
        // delivered later.
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the chat module as a dependency
     */
    override fun sendMessagePreview(chatMessage: ChatMessage) {
        logger.d(LOG_MESSAGE)
    }

}
