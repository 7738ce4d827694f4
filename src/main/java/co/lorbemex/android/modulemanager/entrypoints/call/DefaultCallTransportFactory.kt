package co.lorbemex.android.modulemanager.entrypoints.call

import android.content.Context
import co.lorbemex.android.modulemanager.common.Logger
import co.lorbemex.android.modulemanager.common.call.CallAccessTokenFetcher

/**
 * A default implementation for the case of missing dependency on an actual call transport factory.
 * Creates [DefaultCallTransport] objects
 */
object DefaultCallTransportFactory: CallTransportFactory {

    /**
     * This is a placeholder in case of a missing layer to implement call
     */
    override val transportType: String = "default_call"

    /**
     * N/A is set as a version of a placeholder
     */
    override val transportVersion: String = "N/A"

    /**
     * This is a placeholder in case of a missing layer to implement call. A default call transport
     * is to be returned.
     */
    override fun createCallTransport(
        context: Context,
        companyId: Int,
        callTransportListener: CallTransportListener,
        callAccessTokenFetcher: CallAccessTokenFetcher,
        logger: Logger
    ): DefaultCallTransport {
        // Only the logger is used. The listener never receives callbacks and no access token is
        // ever fetched.
        return DefaultCallTransport(logger)
    }

}
