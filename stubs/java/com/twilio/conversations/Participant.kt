// Stand-in for the Twilio Conversations SDK's Participant: a member of a conversation and its
// attributes, kept by the conversation.
package com.twilio.conversations

class Participant internal constructor(val identity: String?, val conversation: Conversation) {
    enum class UpdateReason { ATTRIBUTES, LAST_READ_MESSAGE_INDEX, LAST_READ_TIMESTAMP }

    val attributes: Attributes?
        get() = conversation.room.attributes[identity]

    fun setAttributes(attributes: Attributes, listener: StatusListener?) {
        val id = identity ?: return
        conversation.room.attributes[id] = attributes
        conversation.room.views.toList().forEach { view ->
            view.listeners.toList().forEach { it.onParticipantUpdated(Participant(id, view), UpdateReason.ATTRIBUTES) }
        }
        listener?.onSuccess()
    }
}
