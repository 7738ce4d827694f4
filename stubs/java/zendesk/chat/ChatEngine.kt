// Stand-in for Zendesk's zendesk.chat.ChatEngine: the chat engine that MessagingActivity is
// opened with, on the account Chat was initialized with.
package zendesk.chat

import zendesk.messaging.Engine

class ChatEngine private constructor(val accountKey: String?) : Engine {
    override val id: String get() = "chat"

    override fun describe() = "Chat (account ${accountKey ?: "not initialized"})"

    companion object {
        @JvmStatic
        fun engine(): Engine = ChatEngine(Chat.INSTANCE.accountKey)
    }
}
