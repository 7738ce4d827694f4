// Stand-in for the Twilio Conversations SDK's listener interfaces (the SDK is not served here).
package com.twilio.conversations

/**
 * Only onSuccess is declared here, while the SDK's CallbackListener and StatusListener also have
 * an onError that takes an ErrorInfo.
 */
fun interface CallbackListener<T> {
    fun onSuccess(result: T)
}

fun interface StatusListener {
    fun onSuccess()
}

interface ConversationListener {
    fun onMessageAdded(message: Message)
    fun onMessageUpdated(message: Message, updateReason: Message.UpdateReason)
    fun onMessageDeleted(message: Message)
    fun onParticipantAdded(participant: Participant)
    fun onParticipantUpdated(participant: Participant, updateReason: Participant.UpdateReason)
    fun onParticipantDeleted(participant: Participant)
    fun onTypingStarted(conversation: Conversation, participant: Participant)
    fun onTypingEnded(conversation: Conversation, participant: Participant)
    fun onSynchronizationChanged(conversation: Conversation)
}

interface ConversationsClientListener {
    fun onConversationAdded(conversation: Conversation)
    fun onConversationUpdated(conversation: Conversation, reason: Conversation.UpdateReason)
    fun onConversationDeleted(conversation: Conversation)
    fun onConversationSynchronizationChange(conversation: Conversation)
    fun onClientSynchronization(synchronizationStatus: ConversationsClient.SynchronizationStatus)
    fun onConnectionStateChange(connectionState: ConversationsClient.ConnectionState)
    fun onTokenExpired()
    fun onTokenAboutToExpire()
    fun onUserUpdated(user: User, updateReason: User.UpdateReason)
    fun onUserSubscribed(user: User)
    fun onUserUnsubscribed(user: User)
    fun onNotificationSubscribed()
    fun onAddedToConversationNotification(conversationSid: String)
    fun onRemovedFromConversationNotification(conversationSid: String)
    fun onNewMessageNotification(conversationSid: String, messageSid: String, messageIndex: Long)
}
