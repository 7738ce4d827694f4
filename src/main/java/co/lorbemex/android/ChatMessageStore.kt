package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.TreeSet

/**
 * Holds the chat list in display order. Only processMessage adds or removes entries and counts
 * messages, and it calls the listener after every incoming message.
 */
internal class ChatMessageStore : ChatMessageList {

    private var listener: ChatListRefresher? = null

    var textCount = 0
    var systemCount = 0

    val chatMessages = ArrayList<ChatMessage>()
    private val sortedIds = TreeSet<Long>()

    var isPaused = false

    /**
     * Skips a message whose serverId matches one of the same kind already stored (one server
     * message may map to a title and its media), then re-sorts the whole list, so position-based
     * reads always see sorted order.
     */
    fun addMessage(chatMessage: ChatMessage) {
        // Ignore messages whose server id is already in the list
        if (chatMessage.sid != null && chatMessages.any { it.sid == chatMessage.sid && it::class == chatMessage::class }) {
            return
        }
        chatMessages.add(chatMessage)
        // Sort immediately after add the chat message.
        chatMessages.sortWith(compareBy<ChatMessage>({ it.timestamp }, { it.sequence }))
    }

    @Synchronized
    override fun getMessage(position: Int): ChatMessage {
        return chatMessages[position]
    }

    /**
     * Returns the newest media message whose file id matches the key, or null.
     */
    @Synchronized
    fun findByKey(key: Int): BaseMediaMessage? {
        return chatMessages.findLast {
            it is BaseMediaMessage && it.mediaFile.localId == key
        } as? BaseMediaMessage
    }

    /**
     * Work runs on BackgroundExecutor, so the list changes after this returns, not during the
     * call. It holds the store's lock, as the reads do, since the list is read on the main thread.
     */
    fun dispatchMessage(chatMessage: ChatMessage) {
        BackgroundExecutor.execute {
            synchronized(this) { processMessage(this, chatMessage) }
        }
    }

    @Synchronized
    override fun getCount(): Int {
        return chatMessages.size
    }

    // All messages are held here, none wait to be loaded.
    override fun hasMore(): Boolean = false

    override fun setListener(listener: ChatMessageListener?) {
        this.listener = listener?.let(::ChatListRefresher)
    }

    companion object {

        /**
         * The order of the branches matters. The type checks run before the localId check, so an
         * ActionChatMessage is counted here even when it has a local id.
         */
        private fun processMessage(store: ChatMessageStore, newMessage: ChatMessage) {
            when {
                // This message is never stored. It only removes the most recent TextChatMessage,
                // if there is one.
                newMessage is SimpleChatMessage -> {
                    for (i in store.chatMessages.indices.reversed()) {
                        val existing = store.chatMessages[i]
                        if (existing is TextChatMessage) {
                            store.chatMessages.removeAt(i)
                            break
                        }
                    }
                }
                // Only one ChatEndedMessage is ever kept. Later ones are dropped.
                newMessage is ChatEndedMessage -> {
                    if (!store.chatMessages.any { it is ChatEndedMessage }) {
                        store.addMessage(newMessage)
                    }
                }
                newMessage is ActionChatMessage -> {
                    store.addMessage(newMessage)
                    store.systemCount++
                }
                // A non-zero localId marks a message sent from this device. The newest entry with
                // the same localId is its local copy.
                newMessage.localId != 0 -> {
                    var chatMessage: ChatMessage? = null
                    for (i in store.chatMessages.indices.reversed()) {
                        val m = store.chatMessages[i]
                        if (m.localId == newMessage.localId) {
                            chatMessage = m
                            break
                        }
                    }

                    val localId = chatMessage?.localId ?: 0

                    // With no local copy, the message is treated as new.
                    if (chatMessage == null || localId == 0) {
                        store.addMessage(newMessage)
                        when (newMessage) {
                            is EndUserMessage -> store.textCount++
                            is ActionChatMessage -> store.systemCount++
                        }
                    } else {
                        when (chatMessage.status) {
                            MessageStatus.Sending -> {
                                // Replace status and sid
                                chatMessage.status = newMessage.status
                                // Keeps the existing sid when the incoming message has none.
                                chatMessage.sid = newMessage.sid ?: chatMessage.sid
                                chatMessage.timestamp = newMessage.timestamp
                                store.chatMessages.sortWith(compareBy<ChatMessage>({ it.timestamp }, { it.sequence }))
                                Logger.verbose("Updated original chat message status: %d %s", chatMessage.localId, chatMessage.status)
                            }
                            // The old copy is removed and the incoming message is added through
                            // addMessage, so it is re-sorted into place.
                            MessageStatus.Resent, MessageStatus.Failed -> {
                                store.chatMessages.remove(chatMessage)
                                store.addMessage(newMessage)
                            }
                            else -> {
                                Logger.debug("Ignore message because already sent: %d", localId)
                            }
                        }
                    }

                    // Any end-user message hides every AbstractMessage already in the list, quick
                    // replies included.
                    if (newMessage is EndUserMessage) {
                        for (message in store.chatMessages) {
                            if (message is AbstractMessage) {
                                message.visible = false
                            }
                        }
                    }
                }
                else -> {
                    store.addMessage(newMessage)
                    if (newMessage is EndUserMessage) {
                        store.textCount++
                    }
                }
            }

            // The listener fires even when nothing changed, for example when a duplicate was
            // ignored.
            store.listener?.refresh()
        }
    }
}
