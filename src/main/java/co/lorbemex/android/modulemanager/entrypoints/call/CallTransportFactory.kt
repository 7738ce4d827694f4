package co.lorbemex.android.modulemanager.entrypoints.call

import android.content.Context
import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher

/**
 * The entry point of a call module; transportType is the VoIP provider name the server lists.
 */
interface CallTransportFactory {
    val transportType: String

    val transportVersion: String

    fun createCallTransport(
        context: Context,
        callId: Int,
        callTransportListener: CallTransportListener,
        callAccessTokenFetcher: CallAccessTokenFetcher,
        logger: Logger
    ): CallTransport
}
