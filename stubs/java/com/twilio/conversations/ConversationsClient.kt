// Stand-in for the Twilio Conversations SDK's ConversationsClient. It connects to the in-process
// ConversationsService: creation, connection and synchronization are reported on the main
// looper, as the SDK does. The identity is the access token's "grants.identity" (a Twilio access
// token is a JWT), else the token itself.
package com.twilio.conversations

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import org.json.JSONObject

/**
 * Creation never fails, no token is checked, and the client always reaches CONNECTED. create posts
 * onSuccess, and a second post connects: it attaches every room that lists this identity and then
 * reports COMPLETED.
 */
class ConversationsClient private constructor(token: String) {
    enum class LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, SILENT }
    enum class ConnectionState { CONNECTING, CONNECTED, DISCONNECTED, DENIED, ERROR, FATAL_ERROR }
    enum class SynchronizationStatus { STARTED, CONVERSATIONS_COMPLETED, COMPLETED, FAILED }

    class Properties private constructor() {
        class Builder {
            fun createProperties() = Properties()
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<ConversationsClientListener>()
    private val views = linkedMapOf<String, Conversation>()
    internal var synchronized = false
    private var token = token

    val myIdentity: String = identityOf(token)
    var connectionState = ConnectionState.CONNECTING
        private set
    val myConversations: List<Conversation>
        get() = views.values.toList()

    fun addListener(listener: ConversationsClientListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConversationsClientListener) {
        listeners.remove(listener)
    }

    /**
     * The new token only replaces the stored one. The identity stays the one read at creation, and
     * the listener succeeds at once.
     */
    fun updateToken(token: String, listener: StatusListener?) {
        this.token = token
        listener?.onSuccess()
    }

    fun shutdown() {
        ConversationsService.clients.remove(this)
        views.values.forEach { it.room.views.remove(it) }
        views.clear()
        synchronized = false
        connectionState = ConnectionState.DISCONNECTED
        listeners.clear()
    }

    internal fun attach(room: ConversationsService.Room) {
        if (views.containsKey(room.sid)) return
        val view = Conversation(this, room)
        views[room.sid] = view
        room.views.add(view)
        listeners.toList().forEach { it.onConversationAdded(view) }
        listeners.toList().forEach { it.onConversationSynchronizationChange(view) }
    }

    private fun connect() {
        if (connectionState != ConnectionState.CONNECTING) return
        connectionState = ConnectionState.CONNECTED
        listeners.toList().forEach { it.onConnectionStateChange(connectionState) }
        synchronized = true
        ConversationsService.roomsOf(myIdentity).forEach { attach(it) }
        listeners.toList().forEach { it.onClientSynchronization(SynchronizationStatus.COMPLETED) }
    }

    companion object {
        var logLevel = LogLevel.SILENT
            private set

        @JvmStatic
        fun setLogLevel(level: LogLevel) {
            logLevel = level
        }

        @JvmStatic
        fun create(context: Context, token: String, properties: Properties, listener: CallbackListener<ConversationsClient>) {
            val client = ConversationsClient(token)
            ConversationsService.clients.add(client)
            client.handler.post {
                listener.onSuccess(client)
                client.handler.post { client.connect() }
            }
        }

        private fun identityOf(token: String): String = try {
            val payload = String(Base64.decode(token.split(".")[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
            JSONObject(payload).getJSONObject("grants").getString("identity")
        } catch (e: Exception) {
            token
        }
    }
}
