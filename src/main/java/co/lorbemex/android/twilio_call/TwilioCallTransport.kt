/*
 * Runs one voice call through the Twilio Voice SDK behind the generic CallTransport interface.
 * connect() fetches an access token asynchronously, then opens a Twilio call with this object as
 * its listener. SDK callbacks and disconnect() report changes back through CallTransportListener.
 * The reported state is not stored: it is worked out from shouldBeConnected, errorCode and the
 * current Call each time a notification goes out. disconnect() is the one teardown path, reached
 * from callers, token failure, connect failure and a hang-up of the current call.
 */
package co.lorbemex.android.twilio_call

import android.content.Context

import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransport
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportListener
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportState

import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import com.twilio.voice.LogLevel
import com.twilio.voice.Voice

internal class TwilioCallTransport(
    private val context: Context,
    private val callId: Int,
    private val callTransportListener: CallTransportListener,
    private val callAccessTokenFetcher: CallAccessTokenFetcher,
    private val logger: Logger
) : CallTransport, Call.Listener {

    /**
     * True from connect() until disconnect(). It blocks a second connect or disconnect and
     * overrides every other field in state.
     */
    private var shouldBeConnected: Boolean = false

    private var isFetchingAuthToken: Boolean = false
    private var isMuted: Boolean = false
    /**
     * Set only by onConnectFailure and cleared only at the start of connect(), so it outlives
     * disconnect() until the next connect.
     */
    private var errorCode: Int? = null
    /**
     * The live SDK call. It is null while the token is being fetched and after disconnect().
     */
    private var twilioCall: Call? = null

    init {
        // Sets the SDK's global log level, so it affects every call in the process, not only this
        // instance.
        Voice.setLogLevel(LogLevel.WARNING)
    }

    override fun connect() {
        if (shouldBeConnected) {
            logger.w("TwilioCallTransport.connect() called before previous call was disconnected")
            return
        }

        // Set before the async fetch, so a disconnect() during the fetch is seen by the token
        // callback, which then drops the token.
        shouldBeConnected = true
        errorCode = null

        fetchAccessToken(
            onSuccess = { accessToken ->
                createTwilioCall(accessToken)
            },
            onFailure = {
                disconnect()
            }
        )
    }

    override fun disconnect() {
        if (!shouldBeConnected) {
            logger.w("Can't disconnect an already disconnected Twilio call")
            return
        }

        logger.i("Disconnecting Twilio call: ${twilioCall?.sid} (Ujet call ID $callId)")

        shouldBeConnected = false
        isFetchingAuthToken = false
        isMuted = false
        twilioCall?.disconnect()
        // Clearing the reference means the SDK's later onDisconnected for this call fails the
        // identity check and does not re-enter disconnect().
        twilioCall = null

        // Reports Disconnected, since shouldBeConnected is now false.
        callTransportListener.onTransportStateChanged(state)
    }

    override val state: CallTransportState get() {
        val currentErrorCode = errorCode

        // Branch order matters. After a connect failure, errorCode is set while shouldBeConnected
        // is still true and no call is CONNECTED, so Failed is returned. Once disconnect() runs,
        // the first branch wins and Disconnected is returned. A reconnecting call with no error
        // falls through to Connecting.
        return when {
            !shouldBeConnected -> {
                CallTransportState.Disconnected
            }
            twilioCall?.state == Call.State.CONNECTED -> {
                CallTransportState.Connected
            }
            currentErrorCode != null -> {
                CallTransportState.Failed(currentErrorCode.toFailureReason())
            }
            else -> {
                CallTransportState.Connecting
            }
        }
    }

    override fun mute() {
        logger.i("Muting Twilio call: ${twilioCall?.sid} (Ujet call ID $callId)")
        isMuted = true
        // If no call exists yet, only isMuted is recorded, and createTwilioCall applies it later.
        twilioCall?.mute(true)
    }

    override fun onConnectFailure(call: Call, callException: CallException) {
        logger.i(
            "Twilio call failed to connect: ${call.sid} " +
                "(Ujet call ID $callId), exception message: ${callException.message}"
        )

        errorCode = callException.errorCode
        // Emitted before disconnect(), so the listener sees Failed with its reason and then
        // Disconnected.
        callTransportListener.onTransportStateChanged(state)

        disconnect()
    }

    override fun onConnected(call: Call) {
        logger.i("Twilio call is connected: ${call.sid} (Ujet call ID $callId)")

        callTransportListener.onTransportStateChanged(state)
    }

    override fun onDisconnected(call: Call, e: CallException?) {
        logger.i(
            "Twilio call disconnected: ${call.sid} (Ujet call ID $callId), " +
                "exception message: ${e?.message}"
        )

        // Ignores callbacks for a call that is no longer current, such as one this transport has
        // already disconnected.
        if (call !== twilioCall) return

        disconnect()
    }

    override fun onReconnected(call: Call) {
        logger.i("Twilio call reconnected: ${call.sid} (Ujet call ID $callId)")

        callTransportListener.onTransportStateChanged(state)
    }

    override fun onReconnecting(call: Call, callException: CallException) {
        logger.i(
            "Twilio call is reconnecting: ${call.sid} (Ujet call ID $callId), " +
                "exception message: ${callException.message}"
        )

        callTransportListener.onTransportStateChanged(state)
    }

    override fun onRinging(call: Call) {
        // Ringing is only logged. The listener is not notified.
        logger.i("Twilio call is ringing: ${call.sid} (Ujet call ID $callId)")
    }

    override fun unMute() {
        logger.i("Un-muting Twilio call: ${twilioCall?.sid} (Ujet call ID $callId)")
        isMuted = false
        twilioCall?.mute(false)
    }

    private fun createTwilioCall(accessToken: String) {
        // The call_id and from params are sent with the connect request along with the token.
        val twilioCallOptions = ConnectOptions.Builder(accessToken)
            .params(
                mapOf(
                    "call_id" to callId.toString(),
                    "from" to "end_user"
                )
            )
            .build()

        logger.d("Connecting Twilio call for Ujet call ID $callId")
        val twilioCall = Voice.connect(context, twilioCallOptions, this)
        // Apply a mute requested before the call was created
        twilioCall.mute(isMuted)
        this.twilioCall = twilioCall
    }

    private fun fetchAccessToken(
        onSuccess: (accessToken: String) -> Unit,
        onFailure: () -> Unit
    ) {
        // Notifies the listener before fetching. With shouldBeConnected true and no call or error,
        // this reports Connecting.
        callTransportListener.onTransportStateChanged(state)

        isFetchingAuthToken = true

        callAccessTokenFetcher.fetch(
            "",
            { accessToken ->
                isFetchingAuthToken = false

                // A disconnect() while the token was in flight leaves shouldBeConnected false, so
                // the token is discarded instead of opening an unwanted call.
                if (!shouldBeConnected) {
                    logger.i("Twilio call token fetched, but transport should not be connected anymore")
                    return@fetch
                }

                onSuccess(accessToken)
            },
            {
                isFetchingAuthToken = false
                logger.w("Failed to fetch Twilio call access token")
                // If disconnect() has already run, this call only logs a warning and returns.
                onFailure()
            }
        )
    }
}
