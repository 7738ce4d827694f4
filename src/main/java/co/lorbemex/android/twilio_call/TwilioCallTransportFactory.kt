/*
 * Provides a singleton factory that identifies the Twilio transport by a type string and the SDK
 * version. It builds a new TwilioCallTransport for each call from the dependencies passed in.
 */
package co.lorbemex.android.twilio_call

import android.content.Context

import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransport
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportListener

import com.twilio.voice.Voice

object TwilioCallTransportFactory : CallTransportFactory {

    override val transportType: String = "voip_provider_twilio"

    /**
     * Read from the SDK once, when the object is first initialized.
     */
    override val transportVersion: String = Voice.getVersion()

    override fun createCallTransport(
        context: Context,
        callId: Int,
        callTransportListener: CallTransportListener,
        callAccessTokenFetcher: CallAccessTokenFetcher,
        logger: Logger
    ): CallTransport {
        // Each call gets its own instance, so state such as mute and errorCode is never shared
        // between calls.
        return TwilioCallTransport(
            context = context,
            callId = callId,
            callTransportListener = callTransportListener,
            callAccessTokenFetcher = callAccessTokenFetcher,
            logger = logger
        )
    }
}
