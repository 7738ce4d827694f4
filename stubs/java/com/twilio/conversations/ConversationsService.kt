// Part of the Twilio Conversations stand-in: the in-process side of the Conversations service.
// It keeps each conversation (participants, their attributes, messages) and the clients' views of
// it. As on the real service, a conversation and its members are set up by the app's backend,
// through addParticipant.
package com.twilio.conversations

object ConversationsService {
    class Room internal constructor(val sid: String, val friendlyName: String) {
        val participants = mutableListOf<String>()
        val attributes = mutableMapOf<String, Attributes>()
        val messages = mutableListOf<Message>()
        internal val views = mutableListOf<Conversation>()
    }

    private val rooms = linkedMapOf<String, Room>()
    internal val clients = mutableListOf<ConversationsClient>()

    fun room(sid: String): Room = rooms.getOrPut(sid) { Room(sid, sid) }

    fun addParticipant(conversationSid: String, identity: String) {
        val room = room(conversationSid)
        if (room.participants.contains(identity)) return
        room.participants.add(identity)
        clients.filter { it.myIdentity == identity && it.synchronized }.forEach { it.attach(room) }
        room.views.toList().forEach { view ->
            view.listeners.toList().forEach { it.onParticipantAdded(Participant(identity, view)) }
        }
    }

    fun removeParticipant(conversationSid: String, identity: String) {
        val room = rooms[conversationSid] ?: return
        if (!room.participants.remove(identity)) return
        room.attributes.remove(identity)
        room.views.toList().forEach { view ->
            view.listeners.toList().forEach { it.onParticipantDeleted(Participant(identity, view)) }
        }
    }

    internal fun roomsOf(identity: String) = rooms.values.filter { it.participants.contains(identity) }
}
