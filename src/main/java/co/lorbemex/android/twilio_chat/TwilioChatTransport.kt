/*
 * Connects the app's chat transport interface to the Twilio Conversations SDK for the single
 * conversation whose sid is channelSid. connect() raises the shouldBeConnected flag and fetches an
 * access token, which either creates a ConversationsClient or refreshes the token of the existing
 * one. When the client finishes synchronizing, the matching conversation is looked up, joined if
 * needed, and its recent history and later messages are passed to chatTransportListener. Outbound
 * messages sent before the conversation is ready are queued and replayed once it is fully
 * synchronized. shouldBeConnected is the shared gate: once disconnect() clears it, most callbacks
 * return early and late SDK events are dropped.
 */
package co.lorbemex.android.twilio_chat

import android.content.Context

import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.chat.ChatAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransport
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportListener
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState.CONNECTED
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState.CONNECTING
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportState.DISCONNECTED

import com.twilio.conversations.Attributes
import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.Conversation.ConversationStatus.JOINED
import com.twilio.conversations.Conversation.SynchronizationStatus.ALL
import com.twilio.conversations.ConversationListener
import com.twilio.conversations.ConversationsClient
import com.twilio.conversations.ConversationsClientListener
import com.twilio.conversations.ErrorInfo
import com.twilio.conversations.Message
import com.twilio.conversations.Participant
import com.twilio.conversations.StatusListener
import com.twilio.conversations.User
import com.twilio.conversations.extensions.MessageBuilder

import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Registers itself both as the client listener and as the conversation listener, so one instance
 * receives client-level events (connection, token, synchronization) and conversation-level events
 * (messages, participants, typing). T is the outbound message type passed to send() and echoed
 * back in the sent and failed callbacks.
 */
class TwilioChatTransport<T : ChatMessage> constructor(
    private val context: Context,
    private val channelSid: String,
    private val chatTransportListener: ChatTransportListener<T>,
    private val chatAccessTokenFetcher: ChatAccessTokenFetcher,
    private val logger: Logger
) :
    ChatTransport<T>, ConversationsClientListener, ConversationListener {

    /**
     * True from the start of a token fetch until its success or failure callback runs; while it is
     * set, state reports CONNECTING even if the client says DISCONNECTED.
     */
    private var isFetchingAuthToken: Boolean = false
    /**
     * Set only by connect() and cleared only by disconnect(); every early return that checks it
     * makes events arriving after a disconnect harmless.
     */
    private var shouldBeConnected: Boolean = false
    private var conversation: Conversation? = null
    /**
     * Messages waiting for the conversation to be set and fully synchronized; the queue is
     * concurrent, and cleanConversation() empties it without delivering anything.
     */
    private val queuedMessagesToSend = ConcurrentLinkedQueue<T>()

    private var conversationsClient: ConversationsClient? = null

    init {
        // setLogLevel is called on the class, not on an instance, so creating any transport sets
        // the SDK log level for the whole process.
        ConversationsClient.setLogLevel(ConversationsClient.LogLevel.ERROR)
    }

    /**
     * Derived from the client's connection state plus the conversation. Example: client CONNECTED,
     * conversation synchronized ALL and JOINED gives CONNECTED; same client but conversation still
     * null while shouldBeConnected is true gives CONNECTING; no client at all falls to the else
     * branch, so CONNECTING after connect() and DISCONNECTED after disconnect().
     */
    override val state: ChatTransportState
        get() = when (conversationsClient?.connectionState) {
            ConversationsClient.ConnectionState.CONNECTED -> when {
                conversation?.synchronizationStatus == ALL && conversation?.status == JOINED -> CONNECTED
                shouldBeConnected -> CONNECTING
                else -> DISCONNECTED
            }
            ConversationsClient.ConnectionState.DISCONNECTED -> when {
                isFetchingAuthToken && shouldBeConnected -> CONNECTING
                else -> DISCONNECTED
            }
            ConversationsClient.ConnectionState.DENIED, ConversationsClient.ConnectionState.FATAL_ERROR, ConversationsClient.ConnectionState.ERROR -> DISCONNECTED
            else -> if (shouldBeConnected) CONNECTING else DISCONNECTED
        }

    override fun connect() {
        // Must be set before the fetch, because fetchTokenAndConnect() returns immediately while
        // the flag is false.
        shouldBeConnected = true
        fetchTokenAndConnect()
    }

    /**
     * Runs when the SDK finishes building a client. If disconnect() happened while the client was
     * being created, the new client is shut down and discarded. Otherwise it replaces any existing
     * client, detaching this listener from the old client first so its events no longer arrive
     * here.
     */
    private fun onConversationClientCreated(conversationsClient: ConversationsClient) {
        if (!shouldBeConnected) {
            logger.i("Created Twilio ConversationsClient while isNotFinished == false")
            conversationsClient.shutdown()
            return
        }

        logger.i("Created Twilio ConversationsClient")

        if (this.conversationsClient != null) {
            logger.d("Twilio ConversationsClient already exists so shutdown existing client")
            this.conversationsClient?.run {
                removeListener(this@TwilioChatTransport)
                shutdown()
            }
        }

        this.conversationsClient = conversationsClient
        conversationsClient.addListener(this)
    }

    /**
     * Publishes the preview as JSON attributes on the local user's own participant; it does
     * nothing when there is no client identity yet or the participant is not found in the current
     * conversation.
     */
    override fun sendMessagePreview(chatMessage: ChatMessage) {
        val myIdentity = conversationsClient?.myIdentity ?: return
        val participant =
            conversation?.getParticipantByIdentity(myIdentity) ?: return
        participant.setAttributes(Attributes(chatMessage.toJson()),
            logStatus(logger, "Participant attributes were updated", "Failed to update participant attributes"))
    }

    /**
     * Refreshes the token on an existing client instead of creating a new one, so the current
     * conversation and listeners stay in place.
     */
    private fun updateAccessToken(token: String) {
        if (!shouldBeConnected) {
            return
        }
        conversationsClient?.updateToken(token, logStatus(logger,
            "Updated Twilio conversations access token",
            "Failed to update Twilio conversations access token: "))
    }

    /**
     * Tears down the conversation before the client and clears the flag last; with both references
     * null, the state reported to the listener evaluates to DISCONNECTED through the else branch
     * of state.
     */
    override fun disconnect() {
        if (!shouldBeConnected) {
            logger.d("Can't disconnect an already disconnected Twilio ConversationClient")
            return
        }

        logger.d("Disconnecting Twilio Conversations Client")
        cleanConversation()
        cleanConversationsClient()

        shouldBeConnected = false
        chatTransportListener.onTransportStateChanged(state)
    }

    /**
     * Queued outbound messages are discarded here, so messages sent but never delivered before a
     * disconnect are lost, not reported as failed.
     */
    private fun cleanConversation() {
        queuedMessagesToSend.clear()

        conversation?.run {
            leave(logStatus(logger, "Successfully left Twilio conversation",
                "Failed to leave Twilio conversation: "))
            removeAllListeners()
        }
        conversation = null
    }

    private fun cleanConversationsClient() {
        conversationsClient?.run {
            removeListener(this@TwilioChatTransport)
            shutdown()
        }
        conversationsClient = null
    }

    /**
     * Stores the conversation and adds this as its listener before checking membership. An already
     * joined conversation reports its state and loads history right away. Otherwise, or if the
     * status check throws IllegalStateException, it goes through join().
     */
    private fun setConversation(conversation: Conversation) {
        if (!shouldBeConnected) {
            return
        }

        this.conversation = conversation
        try {
            conversation.addListener(this)

            if (conversation.status == JOINED) {
                chatTransportListener.onTransportStateChanged(state)
                fetchLastMessages(conversation)
            } else {
                joinConversation(conversation)
            }
        } catch (se: IllegalStateException) {
            joinConversation(conversation)
        }
    }

    /**
     * Drops the message when disconnected, queues it while the conversation is missing or the
     * client is not CONNECTED or not fully synchronized, and otherwise sends it immediately.
     * Queued messages are retried by onConversationSynchronizationChange.
     */
    override fun send(chatMessage: T) {
        if (!shouldBeConnected) {
            return
        }

        if (conversation == null) {
            logger.w("Queued outbound message as the conversation is not initialized yet")
            queuedMessagesToSend.offer(chatMessage)
            return
        }

        if (conversationsClient?.connectionState != ConversationsClient.ConnectionState.CONNECTED || conversation?.synchronizationStatus != ALL) {
            queuedMessagesToSend.offer(chatMessage)
            logger.d("Queued outbound message as the Conversation is not synchronized yet")
            return
        }

        // The message body is the message's JSON serialized to a string, the same form
        // onMessageReceived later receives as message.body.
        val message = conversation?.let {
            MessageBuilder(it.prepareMessage())
                .apply { body = chatMessage.toJson().toString() }
                .build()
        }

        // Both outcomes check shouldBeConnected again because the SDK can answer after
        // disconnect() has run.
        message?.send(object : CallbackListener<Message> {

            override fun onSuccess(message: Message) {
                logger.v("Message sent successfully: sid: %s, timestamp: %s",
                    message.sid, message.dateCreated)
                if (shouldBeConnected) {
                    chatTransportListener.onMessageSent(chatMessage)
                }
            }

            fun onError(errorInfo: ErrorInfo) {
                logger.w("Failed to send a message with error %d %s", errorInfo.code,
                    errorInfo.message)
                if (shouldBeConnected) {
                    chatTransportListener.onMessageSendFailed(chatMessage)
                }
            }
        })
    }

    /**
     * History is loaded only for a fully synchronized conversation; on any other status the call
     * returns without fetching.
     */
    private fun fetchLastMessages(conversation: Conversation) {
        if (!shouldBeConnected) {
            return
        }
        if (conversation.synchronizationStatus != ALL) {
            return
        }
        // Requests the 100 most recent messages; LastMessagesListener forwards each one through
        // notifyMessageReceived.
        conversation.getLastMessages(100, LastMessagesListener(this))
    }

    /**
     * Uses the current time when the message has no creation date, so the listener always receives
     * a non-null Date.
     */
    private fun notifyMessageReceived(message: Message) {
        if (!shouldBeConnected) {
            return
        }

        chatTransportListener.onMessageReceived(message.sid, message.body, message.author,
            message.dateCreatedAsDate ?: Date(), message.messageIndex)
    }

    /**
     * Shared by connect() and both token-expiry callbacks. It marks the fetch as running and
     * notifies the listener first, so the reported state reads CONNECTING while the token is being
     * obtained.
     */
    private fun fetchTokenAndConnect() {
        if (!shouldBeConnected) {
            return
        }

        isFetchingAuthToken = true
        chatTransportListener.onTransportStateChanged(state)

        // On success, the first fetch creates the client and later fetches refresh its token. The
        // trailing lambda is the failure path, which tears the whole transport down through
        // disconnect().
        chatAccessTokenFetcher.fetch("twilio_conversations", { accessToken: String ->
            isFetchingAuthToken = false

            if (!shouldBeConnected) {
                logger.i("Nexmo chat token fetched, but transport should not be connected anymore")
                return@fetch
            }

            if (this.conversationsClient == null) {
                createConversationClient(accessToken)
            } else {
                updateAccessToken(accessToken)
            }

        }
        ) {
            isFetchingAuthToken = false
            logger.w("Failed to fetch Twilio chat access token")
            disconnect()
        }

    }

    private fun createConversationClient(token: String) {
        // Uses default client properties; the created client arrives asynchronously in
        // onConversationClientCreated.
        ConversationsClient.create(context, token, ConversationsClient.Properties.newBuilder().createProperties()) {
            onConversationClientCreated(it)
        }
    }

    fun onError(errorInfo: ErrorInfo) {
        logger.w("onError [%d] %s", errorInfo.code, errorInfo.message)
    }

    /**
     * Only the COMPLETED status triggers the lookup of channelSid; earlier synchronization steps
     * are only logged.
     */
    override fun onClientSynchronization(synchronizationStatus: ConversationsClient.SynchronizationStatus) {
        if (!shouldBeConnected) return
        logger.d("Received onClientSynchronization callback with status $synchronizationStatus")
        if (synchronizationStatus == ConversationsClient.SynchronizationStatus.COMPLETED)
            joinConversation(channelSid)
    }

    /**
     * The only place queued outbound messages are replayed, and only for the conversation matching
     * channelSid.
     */
    override fun onConversationSynchronizationChange(conversation: Conversation) {
        if (!shouldBeConnected) {
            return
        }
        logger.d("Received onConversationSynchronizationChange callback " + conversation.friendlyName
                + " : " + conversation.sid
                + " : " + conversation.synchronizationStatus)

        // Send the messages that were queued while the conversation was not synchronized
        if (conversation.sid == channelSid &&
            conversation.synchronizationStatus == ALL) {
            // Drains the messages queued so far in FIFO order. Each goes back through send(), so
            // its connection and synchronization checks apply again; one queued again waits.
            repeat(queuedMessagesToSend.size) {
                queuedMessagesToSend.poll()?.run {
                    logger.d("Conversation is fully synchronized. Sending queued message: %s", this)
                    send(this)
                }
            }
        }
    }

    /**
     * A successful join reports the new state and loads history; a failed join disconnects the
     * whole transport instead of retrying.
     */
    private fun joinConversation(conversation: Conversation) {
        conversation.join(object : StatusListener {
            override fun onSuccess() {
                chatTransportListener.onTransportStateChanged(state)
                fetchLastMessages(conversation)
            }

            fun onError(errorInfo: ErrorInfo) {
                logger.e("Failed to join conversation ${conversation.sid}: $errorInfo")
                disconnect()
            }
        })
    }

    /**
     * Searches the client's own conversations for the sid and hands the first match to
     * setConversation; if the client is null or no conversation matches, it only logs a warning.
     */
    private fun joinConversation(conversationSid: String) {
        conversationsClient?.myConversations?.firstOrNull {
            it.sid == conversationSid
        }?.let {
            setConversation(it)
            return
        }
        logger.w("Can't join Twilio conversation. Conversation not found: %s", conversationSid)
    }

    override fun onConnectionStateChange(connectionState: ConversationsClient.ConnectionState) {
        logger.d("onConnectionStateChange %s", connectionState.name)
        // Passes the recomputed state, not the raw SDK connection state, so the listener sees the
        // same value the state property reports.
        chatTransportListener.onTransportStateChanged(state)
    }

    override fun onTokenExpired() {
        logger.w("Twilio conversations access token expired")
        // With a client already present, the refetch ends in updateAccessToken instead of creating
        // a new client.
        fetchTokenAndConnect()
    }

    override fun onTokenAboutToExpire() {
        logger.w("Twilio conversations access token is about to expire")
        fetchTokenAndConnect()
    }

    /**
     * This callback and the client, user and notification callbacks below only log and change no
     * state.
     */
    override fun onConversationUpdated(conversation: Conversation,
        reason: Conversation.UpdateReason) {
        logger.v("onConversationUpdated %s by %s", conversation.sid, reason)
    }

    override fun onConversationDeleted(conversation: Conversation) {
        logger.v("onConversationDeleted %s", conversation.sid)
    }

    override fun onConversationAdded(conversation: Conversation) {
        logger.v("onConversationAdded %s", conversation.sid)
    }

    override fun onMessageUpdated(message: Message, updateReason: Message.UpdateReason) {
        if (!shouldBeConnected) {
            return
        }

        logger.d("onMessageUpdated with sid: %s by %s", message.sid, updateReason)
    }

    override fun onParticipantUpdated(participant: Participant,
        reason: Participant.UpdateReason) {
        if (!shouldBeConnected) {
            return
        }
        logger.d("onParticipantUpdated %s by %s", participant.identity, reason)
    }

    override fun onUserUpdated(user: User, updateReason: User.UpdateReason) {
        logger.v("onUserUpdated %s by %s", user.identity, updateReason)
    }

    override fun onUserSubscribed(user: User) {
        logger.v("onUserSubscribed %s", user.identity)
    }

    override fun onUserUnsubscribed(user: User) {
        logger.v("onUserUnsubscribed %s", user.identity)
    }

    /**
     * Remote typing is forwarded by participant identity; participants without an identity are
     * ignored, as they are for join and leave events.
     */
    override fun onTypingStarted(conversation: Conversation, participant: Participant) {
        if (!shouldBeConnected) {
            return
        }
        participant.identity?.let {
            chatTransportListener.onTypingStarted(it)
        }
    }

    override fun onTypingEnded(conversation: Conversation, participant: Participant) {
        if (!shouldBeConnected) {
            return
        }
        participant.identity?.let {
            chatTransportListener.onTypingEnded(it)
        }
    }

    override fun onNotificationSubscribed() {
        logger.v("onNotificationSubscribed")
    }

    override fun onAddedToConversationNotification(conversationSid: String) {
        logger.v("onAddedToConversationNotification channelSid: [%s]", channelSid)
    }

    override fun onRemovedFromConversationNotification(conversationSid: String) {
        logger.v("onRemovedFromConversationNotification channelSid: [%s]", channelSid)
    }

    override fun onNewMessageNotification(channelSid: String, messageSid: String, messageIndex: Long) {
        logger.v("onNewMessageNotification channelSid: [%s] messageSid: [%s]", channelSid,
            messageSid)
    }

    /**
     * Live messages go through the same path as fetched history, so the listener receives both in
     * one form.
     */
    override fun onMessageAdded(message: Message) {
        if (!shouldBeConnected) {
            return
        }
        logger.d("onMessageAdded with sid: %s, timestamp: %s", message.sid, message.dateCreated)
        notifyMessageReceived(message)
    }

    override fun onMessageDeleted(message: Message) {
        if (!shouldBeConnected) {
            return
        }
        logger.d("onMessageDeleted %s", message.sid)
    }

    override fun onParticipantAdded(participant: Participant) {
        if (!shouldBeConnected) {
            return
        }
        logger.d("onParticipantAdded %s", participant.identity)
        participant.identity?.let {
            chatTransportListener.onMemberJoined(it)
        }
    }

    override fun onParticipantDeleted(participant: Participant) {
        if (!shouldBeConnected) {
            return
        }
        logger.d("onParticipantDeleted %s", participant.identity)
        (participant).identity?.let {
            chatTransportListener.onMemberLeft(it)
        }
    }

    /**
     * Unlike the overload taking a participant, this one sends the local user's typing to the
     * current conversation; stopping typing sends nothing.
     */
    override fun onTypingStarted() {
        if (!shouldBeConnected) {
            return
        }

        conversation?.typing()
    }

    override fun onTypingStopped() {
    }

    fun onNotificationFailed(errorInfo: ErrorInfo) {
        logger.v("onNotificationFailed [%d] %s", errorInfo.code, errorInfo.message)
    }

    override fun onSynchronizationChanged(conversation: Conversation) {
        logger.v("onSynchronizationChanged")
    }

    /**
     * Builds a StatusListener that logs the given success text at debug level; the error text is
     * prefixed to the error message it reports.
     */
    private fun logStatus(logger: Logger, successMessage: String, errorMessage: String) : StatusListener {
        return object: StatusListener {
            override fun onSuccess() {
                logger.d(successMessage)
            }

            fun onError(error: ErrorInfo) {
                logger.w(errorMessage + error.message)
            }
        }
    }

    /**
     * Nested class with a reference to the transport, so it can reach its private logger and
     * notifyMessageReceived. That method checks shouldBeConnected, so history arriving after a
     * disconnect is dropped.
     */
    private class LastMessagesListener(private val _transport: TwilioChatTransport<*>) :
        CallbackListener<List<Message>> {
        override fun onSuccess(lastMessages: List<Message>) {
            _transport.logger.d("Last messages: %d", lastMessages.size)

            lastMessages.forEach {
                _transport.notifyMessageReceived(it)
            }
        }
    }
}
