// Stand-in for the Twilio Conversations SDK's Conversation: one client's view of a conversation
// that ConversationsService keeps (its participants, their attributes and its messages). Joining,
// leaving, typing and sending reach the listeners of every client's view, as the server would.
package com.twilio.conversations

import android.os.Handler
import android.os.Looper
import java.util.Date
import java.util.UUID

/**
 * Every call succeeds at once and calls its listener before returning, with no error path, unlike
 * the SDK, which answers asynchronously and can fail. Typing reaches only other clients' views and
 * ends on its own 5000 ms later.
 */
class Conversation internal constructor(val client: ConversationsClient, internal val room: ConversationsService.Room) {
    enum class ConversationStatus { JOINED, NOT_PARTICIPATING }
    enum class SynchronizationStatus { NONE, IDENTIFIER, METADATA, ALL, FAILED }
    enum class UpdateReason { ATTRIBUTES, FRIENDLY_NAME, UNIQUE_NAME, STATUS, LAST_MESSAGE, PARTICIPANT_COUNT }

    internal val listeners = mutableListOf<ConversationListener>()
    private val handler = Handler(Looper.getMainLooper())

    val sid: String get() = room.sid
    val friendlyName: String get() = room.friendlyName
    val synchronizationStatus: SynchronizationStatus
        get() = if (room.views.contains(this)) SynchronizationStatus.ALL else SynchronizationStatus.NONE
    val status: ConversationStatus
        get() = if (room.participants.contains(client.myIdentity)) ConversationStatus.JOINED else ConversationStatus.NOT_PARTICIPATING

    fun addListener(listener: ConversationListener) {
        listeners.add(listener)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    fun getParticipantByIdentity(identity: String): Participant? =
        if (room.participants.contains(identity)) Participant(identity, this) else null

    fun join(listener: StatusListener?) {
        ConversationsService.addParticipant(sid, client.myIdentity)
        listener?.onSuccess()
    }

    fun leave(listener: StatusListener?) {
        ConversationsService.removeParticipant(sid, client.myIdentity)
        listener?.onSuccess()
    }

    fun typing() {
        val me = client.myIdentity
        room.views.filter { it.client !== client }.forEach { view ->
            view.listeners.toList().forEach { it.onTypingStarted(view, Participant(me, view)) }
            handler.postDelayed({ view.listeners.toList().forEach { it.onTypingEnded(view, Participant(me, view)) } }, 5000)
        }
    }

    fun getLastMessages(count: Int, listener: CallbackListener<List<Message>>) {
        listener.onSuccess(room.messages.takeLast(count))
    }

    fun prepareMessage() = MessageBuilder(this)

    class MessageBuilder internal constructor(private val conversation: Conversation) {
        private var body: String? = null

        fun setBody(body: String?) = apply { this.body = body }

        fun build() = UnsentMessage(conversation, body)
    }

    class UnsentMessage internal constructor(private val conversation: Conversation, private val body: String?) {
        fun send(listener: CallbackListener<Message>?) {
            val room = conversation.room
            // The message index is the room's message count before the add, so the first message
            // gets 0, and the sid is random.
            val message = Message(
                "IM" + UUID.randomUUID().toString().replace("-", ""), room.sid,
                conversation.client.myIdentity, body, room.messages.size.toLong(), Date()
            )
            room.messages.add(message)
            room.views.toList().forEach { view -> view.listeners.toList().forEach { it.onMessageAdded(message) } }
            listener?.onSuccess(message)
        }
    }
}
