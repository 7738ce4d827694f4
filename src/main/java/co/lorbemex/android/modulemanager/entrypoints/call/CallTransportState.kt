package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * State of a [CallTransport] transport.
 */
sealed class CallTransportState {
    /**
     * The basic state of a transport
     */
    object Disconnected: CallTransportState()

    /**
     * The state of the transport when attempting to connect.
     */
    object Connecting: CallTransportState()

    /**
     * The state of the transport when it's ready to perform call
     */
    object Connected: CallTransportState()

    /**
     * The state of the transport when it has been forced to transit from one of the
     * regular states to Disconnected due to failure.
     *
     * @param failureReason [FailureReason] for all possible failure reasons
     */
    data class Failed(val failureReason: FailureReason): CallTransportState()
}
