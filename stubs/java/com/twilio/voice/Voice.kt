// Stand-in for the Twilio Voice SDK (not served here): there is no voice service, so a call
// connects to nothing. It rings and then connects (a line with no one on it), reporting each
// state to its listener on the main looper, until it is disconnected.
package com.twilio.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

/**
 * connect never reaches a server or checks the access token, so onConnectFailure, onReconnecting
 * and onReconnected are never called, and mute only sets isMuted. The real SDK places an actual
 * call, which can fail.
 */
enum class LogLevel { ALL, TRACE, DEBUG, INFO, WARNING, ERROR, FATAL, OFF }

class CallException(val errorCode: Int, message: String) : Exception(message)

class ConnectOptions private constructor(val accessToken: String, val params: Map<String, String>) {
    class Builder(private val accessToken: String) {
        private var params: Map<String, String> = emptyMap()

        fun params(params: Map<String, String>) = apply { this.params = params }

        fun build() = ConnectOptions(accessToken, params)
    }
}

class Call internal constructor(val connectOptions: ConnectOptions, private val listener: Listener) {
    enum class State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    interface Listener {
        fun onConnectFailure(call: Call, callException: CallException)
        fun onRinging(call: Call)
        fun onConnected(call: Call)
        fun onReconnecting(call: Call, callException: CallException)
        fun onReconnected(call: Call)
        fun onDisconnected(call: Call, callException: CallException?)
    }

    private val handler = Handler(Looper.getMainLooper())
    val sid: String = "CA" + UUID.randomUUID().toString().replace("-", "")
    var state = State.CONNECTING
        private set
    var isMuted = false
        private set

    internal fun start() {
        handler.post {
            if (state != State.CONNECTING) return@post
            state = State.RINGING
            listener.onRinging(this)
            handler.post {
                if (state != State.RINGING) return@post
                state = State.CONNECTED
                listener.onConnected(this)
            }
        }
    }

    fun mute(mute: Boolean) {
        isMuted = mute
    }

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        state = State.DISCONNECTED
        handler.post { listener.onDisconnected(this, null) }
    }
}

object Voice {
    var logLevel = LogLevel.OFF
        private set

    @JvmStatic
    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    @JvmStatic
    fun getVersion() = "0.0.0-stand-in"

    @JvmStatic
    fun connect(context: Context, options: ConnectOptions, listener: Call.Listener): Call =
        Call(options, listener).also { it.start() }
}
