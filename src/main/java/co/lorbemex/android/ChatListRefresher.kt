package co.lorbemex.android

/**
 * The chat list's listener as ChatMessageStore tells it, from its background thread: the refresh
 * reaches the list on the main thread.
 */
internal class ChatListRefresher(private val listener: ChatMessageListener) {
    private val mainThread = MainThreadBus()

    fun refresh() = mainThread.execute { listener.refreshItems() }
}
