package co.lorbemex.android.modulemanager.entrypoints.call

import co.lorbemex.android.modulemanager.common.Logger

/**
 * A default implementation for the case of missing dependency on an actual call transport.
 * Responds to any command and request with a message in the log
 *
 * @param logger A logger to report to
 */
class DefaultCallTransport(private val logger: Logger): CallTransport {

    /**
     * One shared message makes every call placeholder log line identical, so a missing call module
     * is easy to find in the log.
     */
    companion object {
        private const val LOG_MESSAGE =
            "This is a placeholder in case of a missing call transport dependency"
    }

    /**
     * This is a placeholder, please connect the call module as a dependency
     */
    override fun connect() {
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the call module as a dependency
     */
    override fun disconnect() {
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the call module as a dependency
     */
    override val state: CallTransportState
        get() {
            logger.d(LOG_MESSAGE)
            // Always reports Disconnected, so callers never see this placeholder as ready. Each
            // read of the state also logs.
            return CallTransportState.Disconnected
        }

    /**
     * This is a placeholder, please connect the call module as a dependency
     */
    override fun mute() {
        logger.d(LOG_MESSAGE)
    }

    /**
     * This is a placeholder, please connect the call module as a dependency
     */
    override fun unMute() {
    logger.d(LOG_MESSAGE)
    }

}
