package co.lorbemex.android;

/**
 * The end user's answer to an incoming call, carried to the incoming-call screen as the
 * "incoming_call_status" extra.
 */
public enum IncomingCallStatus {
    CallAccepted,
    CallDeclined
}
